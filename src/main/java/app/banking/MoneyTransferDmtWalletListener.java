/*
 * Opens the DMT wallet summary screen from the money transfer fragment when the attached view is
 * clicked. It passes no extras, and a detached fragment makes requireContext throw.
 */
package app.banking;

import android.content.Intent;
import android.view.View;

import com.fennotro.money_transfer.dmt.DMTWalletSummary;
import com.fennotro.ui.MoneyTransferFragment;

public class MoneyTransferDmtWalletListener implements View.OnClickListener {
    public final MoneyTransferFragment fragment;

    public MoneyTransferDmtWalletListener(MoneyTransferFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent dmt_wallet_summary = new Intent(fragment.requireContext(), DMTWalletSummary.class);
        fragment.startActivity(dmt_wallet_summary);
    }
}
