/*
 * Click handler that starts DMTWalletSummary from the MoneyTransfer activity with an intent that
 * carries no extras.
 */
package app.moneytransfer;

import android.content.Intent;
import android.view.View;

import com.fennotro.money_transfer.dmt.DMTWalletSummary;
import com.fennotro.money_transfer.MoneyTransfer;

/**
 * Opens the DMT wallet summary.
 */
public class DmtWalletSummaryClickListener implements View.OnClickListener {
    public final MoneyTransfer activity;

    public DmtWalletSummaryClickListener(MoneyTransfer activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The held activity is both the context and the starter; the intent holds only the target
        // class.
        Intent intent = new Intent(activity, DMTWalletSummary.class);
        activity.startActivity(intent);
    }
}
