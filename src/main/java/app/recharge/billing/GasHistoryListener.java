/*
 * Opens the record of one transaction from the gas screen. Either history value of TransactionType
 * opens TransactionHistory, and any other transactionType opens TransactionReport. Both receive
 * rechargeId as the recharge_id extra.
 */
package app.recharge.billing;

import android.content.Intent;
import android.view.View;

import com.fennotro.HomeMenu.TransactionHistory;
import com.fennotro.RechargeBillPayment.Gas;
import com.fennotro.Reports.TransactionReport;

import app.api.TransactionType;

public class GasHistoryListener implements View.OnClickListener {

    public final Gas gasScreen;
    public final String transactionType;
    public final String rechargeId;

    public GasHistoryListener(Gas gasScreen, String transactionType, String rechargeId) {
        this.gasScreen = gasScreen;
        this.transactionType = transactionType;
        this.rechargeId = rechargeId;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // The comparison uses toString, so transactionType must hold the enum's string form; a
        // null transactionType throws here.
        if (transactionType.equals(TransactionType.HISTORY_PRIMARY.toString()) || transactionType.equals(TransactionType.HISTORY_SECONDARY.toString())) {
            intent = new Intent(gasScreen, TransactionHistory.class);
        } else {
            intent = new Intent(gasScreen, TransactionReport.class);
        }
        intent.putExtra("recharge_id", rechargeId);
        gasScreen.startActivity(intent);
    }
}
