package app.api;

/**
 * The response string passed to a is not used here, nor is the task.
 */
public class StringResponseHandler implements com.android.volley.Response.Listener<String> {

    public StringResponseHandler(VolleyRequestTask task) {

    }

    @Override
    public void onResponse(String response) {
    }
}
