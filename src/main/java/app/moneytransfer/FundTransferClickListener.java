/*
 * Click handler that starts FundTransfer from the MoneyTransfer activity with the boolean extra
 * "is_dmt_wallet" set to true.
 */
package app.moneytransfer;

import android.content.Intent;
import android.view.View;

import com.fennotro.HomeMenu.FundTransfer;
import com.fennotro.money_transfer.MoneyTransfer;

/**
 * Opens a fund transfer from the DMT wallet.
 */
public class FundTransferClickListener implements View.OnClickListener {
    public final MoneyTransfer activity;

    public FundTransferClickListener(MoneyTransfer activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, FundTransfer.class);
        // This key differs from the "isDMT" key that the fund request and dispute listeners use.
        intent.putExtra("is_dmt_wallet", true);
        activity.startActivity(intent);
    }
}
