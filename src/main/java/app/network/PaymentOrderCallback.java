/*
 * Sends a payment order request and reads the reply. On status "1" it passes the order id, payment
 * id and optional recharge id to the PaymentCallback; otherwise it shows the server's message as a
 * toast. Nothing is sent until startRequest is called, because the constructor only stores the
 * inputs.
 */
package app.network;

import android.content.Context;
import android.widget.Toast;

import app.api.ApiRequestTask;
import app.api.ApiResponseListener;

import java.util.HashMap;

import org.json.JSONObject;

public class PaymentOrderCallback implements ApiResponseListener {
    public Context context;
    public String requestName;
    public HashMap<String, String> params;
    public PaymentCallback listener;

    public PaymentOrderCallback(Context context, String requestName, HashMap<String, String> params, PaymentCallback listener, Boolean showProgressDialog) {
        this.context = context;
        this.requestName = requestName;
        this.params = params;
        this.listener = listener;
    }

    public void startRequest() {
        // This object is registered as the response listener, so the reply comes back to
        // onResponse.
        new ApiRequestTask(this.context, this.requestName, this.params, this, true).execute();
    }

    @Override
    public void onResponse(String response, boolean error) {
        if(!error) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if(jsonObject.getString("status").equals("1")) {
                    String order_id = jsonObject.getString("r_order_id");
                    String payment_id = jsonObject.getString("payment_id");
                    // The value defaults to the empty string when the reply has no recharge_id.
                    String recharge_id = "";
                    if(jsonObject.has("recharge_id")){
                        recharge_id = jsonObject.getString("recharge_id");
                    }
                    this.listener.onPaymentOrderCreated(order_id, payment_id, recharge_id);
                } else {
                    String message = jsonObject.getString("message");
                    Toast.makeText(this.context, message, Toast.LENGTH_LONG).show();
                }
            } catch(Exception e) {
                // For malformed replies or missing keys the error is only logged, and neither the
                // callback nor a toast fires.
                e.printStackTrace();
            }
        }
    }
}
