/*
 * Click handler that starts DMTMobileVerification from the MoneyTransfer activity through an
 * intent that carries no extras.
 */
package app.moneytransfer;

import android.content.Intent;
import android.view.View;

import com.fennotro.money_transfer.dmt.DMTMobileVerification;
import com.fennotro.money_transfer.MoneyTransfer;

/**
 * Opens the DMT money transfer, which starts with the sender's mobile verification.
 */
public class DmtTransferClickListener implements View.OnClickListener {
    public final MoneyTransfer activity;

    public DmtTransferClickListener(MoneyTransfer activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // No mobile number is prefilled; the intent names only the target class.
        Intent intent = new Intent(activity, DMTMobileVerification.class);
        activity.startActivity(intent);
    }
}
