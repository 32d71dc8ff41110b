/*
 * Opens the DMT mobile verification screen from the banking fragment when the attached view is
 * clicked, with no extras on the intent.
 */
package app.banking;

import android.content.Intent;
import android.view.View;

import com.fennotro.money_transfer.dmt.DMTMobileVerification;
import com.fennotro.ui.BankingFragment;

public class DMTMobileVerificationClickListener implements View.OnClickListener {
    public final BankingFragment fragment;

    public DMTMobileVerificationClickListener(BankingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // This needs an attached fragment, because requireContext throws otherwise.
        Intent intent = new Intent(fragment.requireContext(), DMTMobileVerification.class);
        fragment.startActivity(intent);
    }
}
