/*
 * Starts the DMT wallet summary screen from the banking fragment when its view is clicked. The
 * intent has no extras, and a detached fragment makes requireContext throw.
 */
package app.banking;

import android.content.Intent;
import android.view.View;

import com.fennotro.money_transfer.dmt.DMTWalletSummary;
import com.fennotro.ui.BankingFragment;

public class DMTWalletSummaryClickListener implements View.OnClickListener {
    public final BankingFragment fragment;

    public DMTWalletSummaryClickListener(BankingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.requireContext(), DMTWalletSummary.class);
        fragment.startActivity(intent);
    }
}
