/*
 * On click, sends a settlement request for the current customer's mobile number and routes the
 * reply back to the money transfer fragment, which acts as the response listener.
 */
package app.banking;

import android.view.View;

import com.fennotro.ui.MoneyTransferFragment;

import app.api.ApiRequestTask;
import app.api.ApiUrls;
import app.api.CryptoUtils;

import java.util.HashMap;

public class MoneyTransferMobileRefreshListener implements View.OnClickListener {
    public final MoneyTransferFragment fragment;

    public MoneyTransferMobileRefreshListener(MoneyTransferFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // This is set before sending so the fragment's shared response handler can tell which
        // request the reply belongs to.
        fragment.currentRequest = fragment.settlementStatusRequest;
        HashMap<String, String> params = new HashMap<>();
        // CryptoUtils.customerDetails must be set here, and the mobile number is sent encrypted.
        params.put("mobile_number", CryptoUtils.encrypt(CryptoUtils.customerDetails.mobile));
        ApiRequestTask task = new ApiRequestTask(fragment.requireContext(), ApiUrls.SETTLEMENT, params, fragment, true);
        task.execute();
    }
}
