/*
 * Fetches the wallet balance from the server and gives it to a BalanceListener as a two-decimal
 * string. fetchBalance starts an ApiRequestTask with empty params and this object as its listener,
 * and onResponse then reads the JSON "balance" field.
 */
package app.api;

import android.content.Context;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BalanceCallback implements ApiResponseListener{
    public BalanceListener balanceListener;
    public Context context;

    @Override
    public void onResponse(String response, boolean error) {
        // If the response is an error, or the JSON has no "balance" field, the listener is never
        // called.
        if (!error) {
            try {
                JSONObject object = new JSONObject(response);
                String balance = object.getString("balance");

                BigDecimal decimalBal;

                try {
                    decimalBal = new BigDecimal(balance);
                } catch (Exception e) {
                    // A balance that does not parse as a number becomes zero, so the listener
                    // still receives "0.00".
                    decimalBal = BigDecimal.ZERO;
                }

                // HALF_UP to two places: "12.345" becomes "12.35" and "7" becomes "7.00".
                String newBal = decimalBal.setScale(2, RoundingMode.HALF_UP).toPlainString();

                balanceListener.onBalance(newBal);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public BalanceCallback(Context context, BalanceListener listener, Boolean showProgress) {
        this.context = context;
        this.balanceListener = listener;
    }

    public void fetchBalance() {
        HashMap<String, String> params = new HashMap<>();
        ApiRequestTask apiRequestTask = new ApiRequestTask(context, ApiUrls.balanceUrl, params, this, false);
        apiRequestTask.execute(new String[0]);
    }
}
