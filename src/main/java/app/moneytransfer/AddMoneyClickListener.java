/*
 * Starts FundRequest from the MoneyTransfer activity, which serves both as the intent's context
 * and as its starter.
 */
package app.moneytransfer;

import android.content.Intent;
import android.view.View;

import com.fennotro.HomeMenu.FundRequest;
import com.fennotro.money_transfer.MoneyTransfer;

/**
 * Opens a bank fund request for the DMT wallet.
 */
public class AddMoneyClickListener implements View.OnClickListener {
    public final MoneyTransfer activity;

    public AddMoneyClickListener(MoneyTransfer activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, FundRequest.class);
        // Both extras travel with the intent: "type" as the string "BANK" and "isDMT" as a boolean
        // true.
        intent.putExtra("type", "BANK");
        intent.putExtra("isDMT", true);
        activity.startActivity(intent);
    }
}
