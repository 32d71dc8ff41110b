/*
 * start posts an empty parameter map to the customer details URL through ApiRequestTask.
 * onResponse reads the AePS state from the reply and shows it as a long toast. Error replies show
 * nothing.
 */
package app.core.api;

import android.content.Context;
import android.widget.Toast;

import com.fennotro.quick_payee.R;

import org.json.JSONObject;

import java.util.HashMap;

import app.api.ApiRequestTask;
import app.api.ApiResponseListener;
import app.api.ApiUrls;

/**
 * Asks the server for the customer's AePS state (aeps_status of the customer details) and shows it.
 */
public class AepsStatusTask implements ApiResponseListener {
    public final Context context;
    public final Boolean showProgress;

    public AepsStatusTask(Context context, Boolean showProgress) {
        this.context = context;
        this.showProgress = showProgress;
    }

    public void start() {
        new ApiRequestTask(context, ApiUrls.customerDetailsUrl, new HashMap<>(), this, showProgress).execute();
    }

    @Override
    public void onResponse(String response, boolean isError) {
        if (!isError) {
            try {
                // Only the exact string "1" counts as active. A missing aeps_status gives ""
                // through optString and shows the pending message. A missing customer_details
                // object throws, and no toast appears.
                boolean active = new JSONObject(response).getJSONObject("customer_details").optString("aeps_status").equals("1");
                Toast.makeText(context, active ? R.string.aeps_activated : R.string.aeps_activation_pending, Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
