/*
 * Receives the Razorpay key reply and hands the razor_key value to the stored RazorpayCheckout,
 * which opens checkout with it.
 */
package app.network;

import android.content.Context;

import app.api.ApiResponseListener;

import java.util.HashMap;

import org.json.JSONObject;

public class RazorpayKeyCallback implements ApiResponseListener {
    public Context context;
    public String requestName;
    public HashMap<String, String> params;
    public RazorpayCheckout checkout;

    public RazorpayKeyCallback(Context context, String requestName, HashMap<String, String> params, RazorpayCheckout checkout, Boolean showProgressDialog) {
        this.context = context;
        this.requestName = requestName;
        this.params = params;
        this.checkout = checkout;
    }

    @Override
    public void onResponse(String response, boolean error) {
        // On a failed request nothing happens, and checkout does not open.
        if(!error) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String key = jsonObject.getString("razor_key");
                // This is reached only if razor_key is present. Otherwise getString throws, the
                // error is only logged, and checkout never opens.
                this.checkout.openCheckout(key);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }
}
