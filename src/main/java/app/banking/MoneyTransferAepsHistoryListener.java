/*
 * Opens the AEPS transaction history screen from the money transfer fragment when the attached
 * view is clicked. The intent carries no extras, and requireContext throws if the fragment is
 * detached at click time.
 */
package app.banking;

import android.content.Intent;
import android.view.View;

import com.fennotro.money_transfer.aeps.AEPSTransactionHistory;
import com.fennotro.ui.MoneyTransferFragment;

public class MoneyTransferAepsHistoryListener implements View.OnClickListener {
    public final MoneyTransferFragment fragment;

    public MoneyTransferAepsHistoryListener(MoneyTransferFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent aeps_transaction_history = new Intent(fragment.requireContext(), AEPSTransactionHistory.class);
        fragment.startActivity(aeps_transaction_history);
    }
}
