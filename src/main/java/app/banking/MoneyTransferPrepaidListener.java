/*
 * On click, starts a service request to the prepaid service endpoint with an empty parameter map.
 * The money transfer fragment receives the reply, and the last argument is true.
 */
package app.banking;

import android.view.View;

import com.fennotro.ui.MoneyTransferFragment;

import app.api.ApiUrls;
import app.api.ServiceRequest;

import java.util.HashMap;

public class MoneyTransferPrepaidListener implements View.OnClickListener {
    public final MoneyTransferFragment fragment;

    public MoneyTransferPrepaidListener(MoneyTransferFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        new ServiceRequest(fragment.requireContext(), ApiUrls.PREPAID_SERVICE, new HashMap<>(), fragment, Boolean.TRUE).start();
    }
}
