/*
 * Sends one POST to the server and reports the outcome through ApiResponseListener. onPreExecute
 * may show a blocking progress dialog, and doInBackground queues a SignedRequest on the shared
 * Volley queue. Volley later calls replyListener or errorListener, and both of them go through
 * deliver. deliver closes the dialog before the listener runs.
 */
package app.api;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.app.Activity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

/**
 * Posts the parameters to the app's server through SignedRequest (keys encrypted, the fixed fields
 * appended), decrypts the reply and hands it to the listener.
 */
public class ApiRequestTask extends VolleyRequestTask {
    public ApiResponseListener listener;
    public Boolean showProgress;
    public ProgressDialog progressDialog;

    public ApiRequestTask(Context context, String url, HashMap<String, String> params, ApiResponseListener listener, Boolean showProgress) {
        super(context, url, params);
        this.listener = listener;
        this.showProgress = showProgress;
    }

    @Override
    public void onPreExecute() {
        Context base = context;
        // Unwraps nested contexts until it reaches an Activity, because a progress dialog needs an
        // Activity window; a context that is not an Activity ends the loop and no dialog is shown.
        while (base instanceof ContextWrapper && !(base instanceof Activity)) {
            base = ((ContextWrapper) base).getBaseContext();
        }
        // A finishing activity cannot show a dialog, so that case is skipped as well.
        if (showProgress && base instanceof Activity && !((Activity) base).isFinishing()) {
            // Indeterminate and not cancelable, so the user waits for the reply.
            progressDialog = ProgressDialog.show(base, null, "Please wait...", true, false);
        }
    }

    /** Decrypts the server's reply and delivers it. */
    public final Response.Listener<String> replyListener = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            // A reply that does not decrypt (null) is passed on exactly as received.
            String text = CryptoUtils.decrypt(response);
            deliver(text == null ? response : text, false);
        }
    };

    /** Delivers a failed request's message as an error. */
    public final Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // String.valueOf turns a null error message into the text "null", so the listener
            // never receives null.
            deliver(String.valueOf(error.getMessage()), true);
        }
    };

    @Override
    public Object doInBackground(Object[] objects) {
        RequestQueue requestQueue = VolleySingleton.getInstance(context.getApplicationContext()).getRequestQueue();
        SignedRequest request = new SignedRequest(this, Request.Method.POST, url, replyListener, errorListener) {
            @Override
            public Map<String, String> getParams() {
                // The caller's own fields win over the fixed ones of the same name (the login's password).
                Map<String, String> body = super.getParams();
                for (Map.Entry<String, String> field : params.entrySet()) {
                    // Only the keys are encrypted here; values are added as they are, so callers
                    // must already have encrypted them, as the putParam and putText helpers do.
                    body.put(CryptoUtils.encrypt(field.getKey()), field.getValue());
                }
                return body;
            }
        };
        // Sets a 60,000 ms timeout with zero retries and a backoff of 1, so a request that times
        // out is reported as an error and not sent again.
        request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1f));
        requestQueue.add(request);
        // The outcome arrives through the Volley listeners, never through this return value.
        return null;
    }

    public void deliver(String response, boolean isError) {
        // deliver also runs when no dialog was shown, so both null and not-showing are checked; a
        // failing dismiss is only logged, so the listener still runs.
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        listener.onResponse(response, isError);
    }
}
