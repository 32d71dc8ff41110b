/*
 * Submits a money-transfer service request with params supplied by the caller. It maps the
 * server's plain-text result code to an ActionListener outcome. submit posts through
 * ApiRequestTask, and onResponse compares the whole response string against ResponseCode values.
 */
package app.api;

import android.content.Context;
import android.widget.Toast;

import com.fennotro.quick_payee.R;

import java.util.HashMap;

public class MoneyTransferCallback implements ApiResponseListener {
    public ActionListener listener;
    public Context context;
    public HashMap<String, String> params;

    public void submit() {
        ApiRequestTask apiRequestTask = new ApiRequestTask(context, ApiUrls.moneyTransferServiceRequest, params, this, true);
        apiRequestTask.execute(new String[0]);
    }

    public MoneyTransferCallback(Context context, HashMap<String, String> params, ActionListener listener, Boolean showProgress) {
        this.context = context;
        this.listener = listener;
        this.params = params;
    }

    @Override
    public void onResponse(String response, boolean error) {
        // Error responses, and responses that match none of the codes below, never reach the
        // listener.
        if (!error) {
            // Only SERVICE_REQUEST_SUBMITTED reports success.
            if(response.equals(ResponseCode.SERVICE_REQUEST_SUBMITTED.toString())) {
                listener.onResult(true, response);
            } else if (response.equals(ResponseCode.SERVICE_REQUEST_FAILED.toString())) {
                // Failure codes that have a known message show a long toast before reporting
                // false.
                Toast.makeText(context, R.string.failed_to_submit_money_transfer_service_request, Toast.LENGTH_LONG).show();
                listener.onResult(false, response);
            } else if (response.equals(ResponseCode.CHARGES_NOT_FOUND.toString())) {
                Toast.makeText(context, R.string.charges_not_found, Toast.LENGTH_LONG).show();
                listener.onResult(false, response);
            } else if (response.equals(ResponseCode.LOW_WALLET_BALANCE.toString())) {
                Toast.makeText(context, R.string.low_wallet_balance, Toast.LENGTH_LONG).show();
                listener.onResult(false, response);
            } else if (response.equals(ResponseCode.SERVICE_REQUEST_DENIED.toString())) {
                // A denial reports false without showing a toast.
                listener.onResult(false, response);
            }
        }
    }
}
