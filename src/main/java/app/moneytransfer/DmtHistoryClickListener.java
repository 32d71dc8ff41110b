/*
 * Click handler that starts DMTTransactionHistory from the MoneyTransfer activity with an intent
 * that carries no extras.
 */
package app.moneytransfer;

import android.content.Intent;
import android.view.View;

import com.fennotro.money_transfer.dmt.DMTTransactionHistory;
import com.fennotro.money_transfer.MoneyTransfer;

/**
 * Opens the DMT transaction history.
 */
public class DmtHistoryClickListener implements View.OnClickListener {
    public final MoneyTransfer activity;

    public DmtHistoryClickListener(MoneyTransfer activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The activity is both the intent's context and its starter; nothing about the current
        // sender is passed.
        Intent intent = new Intent(activity, DMTTransactionHistory.class);
        activity.startActivity(intent);
    }
}
