/*
 * Listener for the AEPS transfer tile; its constructor discards the activity it is given, and its
 * click starts nothing.
 */
package app.moneytransfer;

import android.view.View;

import com.fennotro.money_transfer.MoneyTransfer;

/**
 * The AEPS money-transfer tile: as on the banking tab's twin, a click is accepted and does nothing
 * (AEPS runs from the banking tab through the AEPS service).
 */
public class AepsTransferClickListener implements View.OnClickListener {
    public AepsTransferClickListener(MoneyTransfer activity) {
    }

    @Override
    public void onClick(View v) {
    }
}
