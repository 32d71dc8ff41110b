/*
 * Click handler that starts DMTCharges from the MoneyTransfer activity with an intent that carries
 * no extras.
 */
package app.moneytransfer;

import android.content.Intent;
import android.view.View;

import com.fennotro.money_transfer.dmt.DMTCharges;
import com.fennotro.money_transfer.MoneyTransfer;

/**
 * Opens the DMT charges.
 */
public class ChargesClickListener implements View.OnClickListener {
    public final MoneyTransfer activity;

    public ChargesClickListener(MoneyTransfer activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The held activity serves both as the intent's context and as the caller of
        // startActivity.
        Intent intent = new Intent(activity, DMTCharges.class);
        activity.startActivity(intent);
    }
}
