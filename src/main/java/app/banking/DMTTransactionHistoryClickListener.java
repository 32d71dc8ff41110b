/*
 * Starts the DMT transaction history screen from the banking fragment on click. No extras are
 * passed, and requireContext throws if the fragment has been detached when the click lands.
 */
package app.banking;

import android.content.Intent;
import android.view.View;

import com.fennotro.money_transfer.dmt.DMTTransactionHistory;
import com.fennotro.ui.BankingFragment;

public class DMTTransactionHistoryClickListener implements View.OnClickListener {
    public final BankingFragment fragment;

    public DMTTransactionHistoryClickListener(BankingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.requireContext(), DMTTransactionHistory.class);
        fragment.startActivity(intent);
    }
}
