/*
 * Opens the DMT mobile verification screen from the money transfer fragment on click, with no
 * extras. requireContext throws if the fragment is detached when the click arrives.
 */
package app.banking;

import android.content.Intent;
import android.view.View;

import com.fennotro.money_transfer.dmt.DMTMobileVerification;
import com.fennotro.ui.MoneyTransferFragment;

public class MoneyTransferDmtVerificationListener implements View.OnClickListener {
    public final MoneyTransferFragment fragment;

    public MoneyTransferDmtVerificationListener(MoneyTransferFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent dmt = new Intent(fragment.requireContext(), DMTMobileVerification.class);
        fragment.startActivity(dmt);
    }
}
