package app.api;

/**
 * Passed as the response listener of each SignedRequest; the response is not acted on.
 */
public class StringResponseHandler implements com.android.volley.Response.Listener<String> {

    public StringResponseHandler(VolleyRequestTask task) {

    }

    @Override
    public void onResponse(String response) {
    }
}
