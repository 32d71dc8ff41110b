/*
 * Click handler that starts AEPSWalletSummary from the MoneyTransfer activity with an intent that
 * has no extras.
 */
package app.moneytransfer;

import android.content.Intent;
import android.view.View;

import com.fennotro.money_transfer.aeps.AEPSWalletSummary;
import com.fennotro.money_transfer.MoneyTransfer;

/**
 * Opens the AEPS wallet summary.
 */
public class AepsWalletSummaryClickListener implements View.OnClickListener {
    public final MoneyTransfer activity;

    public AepsWalletSummaryClickListener(MoneyTransfer activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // No extras are attached; the intent names only the target class.
        Intent intent = new Intent(activity, AEPSWalletSummary.class);
        activity.startActivity(intent);
    }
}
