/*
 * Opens the DMT transaction history screen from the money transfer fragment when the attached view
 * is clicked. The intent carries no extras, and requireContext throws if the fragment is detached
 * at click time.
 */
package app.banking;

import android.content.Intent;
import android.view.View;

import com.fennotro.money_transfer.dmt.DMTTransactionHistory;
import com.fennotro.ui.MoneyTransferFragment;

public class MoneyTransferDmtHistoryListener implements View.OnClickListener {
    public final MoneyTransferFragment fragment;

    public MoneyTransferDmtHistoryListener(MoneyTransferFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent dmt_transaction_history = new Intent(fragment.requireContext(), DMTTransactionHistory.class);
        fragment.startActivity(dmt_transaction_history);
    }
}
