/*
 * Volley error listener for VolleyRequestTask; its constructor and its callback both do nothing.
 */
package app.api;

public class ErrorHandler implements com.android.volley.Response.ErrorListener {
    public ErrorHandler(VolleyRequestTask volleyRequestTask) {

    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {

    }
}
