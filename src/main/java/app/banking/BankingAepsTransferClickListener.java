/*
 * Click listener whose constructor takes the banking fragment and keeps no reference to it;
 * onClick has an empty body.
 */
package app.banking;

import android.view.View;

import com.fennotro.ui.BankingFragment;

/**
 * Clicks are accepted and do nothing.
 */
public class BankingAepsTransferClickListener implements View.OnClickListener {
    public BankingAepsTransferClickListener(BankingFragment fragment) {
    }

    @Override
    public void onClick(View v) {
    }
}
