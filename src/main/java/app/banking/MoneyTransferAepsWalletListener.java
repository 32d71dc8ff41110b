/*
 * Opens the AEPS wallet summary screen from the money transfer fragment when the attached view is
 * clicked. It passes no extras, and a detached fragment makes requireContext throw.
 */
package app.banking;

import android.content.Intent;
import android.view.View;

import com.fennotro.money_transfer.aeps.AEPSWalletSummary;
import com.fennotro.ui.MoneyTransferFragment;

public class MoneyTransferAepsWalletListener implements View.OnClickListener {
    public final MoneyTransferFragment fragment;

    public MoneyTransferAepsWalletListener(MoneyTransferFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent aeps_wallet_summary = new Intent(fragment.requireContext(), AEPSWalletSummary.class);
        fragment.startActivity(aeps_wallet_summary);
    }
}
