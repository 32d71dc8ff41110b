/*
 * Queues a signed POST to url on the app-wide Volley queue from inside an AsyncTask. SignedRequest
 * reads params and context back from this task when it builds the body. The attached response and
 * error handlers do nothing with the outcome.
 */
package app.api;

import android.content.Context;
import android.os.AsyncTask;

import java.util.HashMap;

public class VolleyRequestTask extends AsyncTask {
    public String url;
    public HashMap<String, String> params;
    public Context context;

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public Object doInBackground(Object[] objects) {
        com.android.volley.RequestQueue requestQueue = VolleySingleton.getInstance(context.getApplicationContext()).getRequestQueue();
        SignedRequest request = new SignedRequest(
                this,
                com.android.volley.Request.Method.POST,
                url,
                new StringResponseHandler(this),
                new ErrorHandler(this)
        );

        int MY_SOCKET_TIMEOUT_MS = 60000;

        // A 60 s timeout, 0 retries and a backoff multiplier of 1 mean each request is tried
        // exactly once.
        request.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(MY_SOCKET_TIMEOUT_MS, 0, 1f));
        requestQueue.add(request);
        // Returns immediately; Volley runs the queued request on its own threads.
        return null;
    }

    public VolleyRequestTask(Context context, String url, HashMap<String, String> params) {
        this.context = context;
        this.url = url;
        this.params = params;
    }
}
