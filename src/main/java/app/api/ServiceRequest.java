/*
 * start sends the stored parameters to the given URL through ApiRequestTask, with this object as
 * the response listener and the stored progress flag. On a successful reply, onResponse reads four
 * string fields from the JSON object and passes them to the listener in one call. Error replies
 * and malformed replies are dropped silently.
 */
package app.api;

import android.content.Context;

import org.json.JSONObject;

import java.util.HashMap;

import app.core.api.AepsPaymentListener;

/**
 * Fetches the customer's AePS merchant credentials and hands them to the listener, which starts
 * the AePS service with them.
 */
public class ServiceRequest implements ApiResponseListener {
    public final Context context;
    public final String url;
    public final HashMap<String, String> params;
    public final AepsPaymentListener listener;
    public final Boolean showProgress;

    public ServiceRequest(Context context, String url, HashMap<String, String> params, AepsPaymentListener listener, Boolean showProgress) {
        this.context = context;
        this.url = url;
        this.params = params;
        this.listener = listener;
        this.showProgress = showProgress;
    }

    public void start() {
        new ApiRequestTask(context, url, params, this, showProgress).execute();
    }

    @Override
    public void onResponse(String response, boolean isError) {
        if (!isError) {
            try {
                JSONObject object = new JSONObject(response);
                // All four keys must be present: getString throws on a missing one, the exception
                // is only printed, and the listener is not called.
                listener.onAepsPayment(object.getString("merchant_id"), object.getString("retailer_id"),
                        object.getString("merchant_auth_key"), object.getString("pos_type"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
