/*
 * Click handler that starts DisputeSummary from the MoneyTransfer activity with the boolean extra
 * "isDMT" set to true.
 */
package app.moneytransfer;

import android.content.Intent;
import android.view.View;

import com.fennotro.HomeMenu.DisputeSummary;
import com.fennotro.money_transfer.MoneyTransfer;

/**
 * Opens the dispute summary of the DMT transactions.
 */
public class DisputeClickListener implements View.OnClickListener {
    public final MoneyTransfer activity;

    public DisputeClickListener(MoneyTransfer activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, DisputeSummary.class);
        // The boolean extra is the only data sent; no transaction id goes with it.
        intent.putExtra("isDMT", true);
        activity.startActivity(intent);
    }
}
