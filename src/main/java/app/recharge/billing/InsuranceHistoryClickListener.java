/*
 * Opens the transaction screen for one insurance payment when its view is clicked. The transaction
 * type given at construction chooses between the two target activities. The recharge ID is
 * attached as an intent extra.
 */
package app.recharge.billing;

import android.content.Intent;
import android.view.View;

import com.fennotro.HomeMenu.TransactionHistory;
import com.fennotro.RechargeBillPayment.Insurance;
import com.fennotro.Reports.TransactionReport;

import app.api.TransactionType;

public class InsuranceHistoryClickListener implements View.OnClickListener {

    public final Insurance insurance;
    public final String transactionType;
    public final String rechargeId;

    public InsuranceHistoryClickListener(Insurance insurance, String transactionType, String rechargeId) {
        this.insurance = insurance;
        this.transactionType = transactionType;
        this.rechargeId = rechargeId;
    }

    @Override
    public void onClick(View v) {
        final Intent intent;
        // HISTORY_PRIMARY and HISTORY_SECONDARY open TransactionHistory; every other type opens
        // TransactionReport. A null transactionType throws NullPointerException.
        if (transactionType.equals(TransactionType.HISTORY_PRIMARY.toString()) || transactionType.equals(TransactionType.HISTORY_SECONDARY.toString())) {
            intent = new Intent(insurance, TransactionHistory.class);
        } else {
            intent = new Intent(insurance, TransactionReport.class);
        }
        // The extra is set after the branch, so whichever activity opens gets the ID under
        // "recharge_id". A null rechargeId is put as a null extra.
        intent.putExtra("recharge_id", rechargeId);
        insurance.startActivity(intent);
    }
}
