/*
 * Click handler that starts AEPSTransactionHistory from the MoneyTransfer activity with a plain
 * intent that carries no extras.
 */
package app.moneytransfer;

import android.content.Intent;
import android.view.View;

import com.fennotro.money_transfer.aeps.AEPSTransactionHistory;
import com.fennotro.money_transfer.MoneyTransfer;

/**
 * Opens the AEPS transaction history.
 */
public class AepsHistoryClickListener implements View.OnClickListener {
    public final MoneyTransfer activity;

    public AepsHistoryClickListener(MoneyTransfer activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The activity is both the intent's context and its starter, so the history opens from
        // MoneyTransfer.
        Intent intent = new Intent(activity, AEPSTransactionHistory.class);
        activity.startActivity(intent);
    }
}
