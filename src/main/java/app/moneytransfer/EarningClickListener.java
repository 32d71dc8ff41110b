/*
 * Click handler that starts DMTMyEarning from the MoneyTransfer activity with an intent that holds
 * no extras.
 */
package app.moneytransfer;

import android.content.Intent;
import android.view.View;

import com.fennotro.money_transfer.dmt.DMTMyEarning;
import com.fennotro.money_transfer.MoneyTransfer;

/**
 * Opens the DMT earnings.
 */
public class EarningClickListener implements View.OnClickListener {
    public final MoneyTransfer activity;

    public EarningClickListener(MoneyTransfer activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The held activity is both the context and the starter for this intent.
        Intent intent = new Intent(activity, DMTMyEarning.class);
        activity.startActivity(intent);
    }
}
