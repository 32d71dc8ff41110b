/*
 * Opens the detail screen for one landline recharge. The primary and secondary history types go to
 * the transaction history screen, and every other type goes to the transaction report screen; both
 * receive the recharge id as recharge_id.
 */
package app.recharge.billing;

import android.content.Intent;
import android.view.View;

import com.fennotro.HomeMenu.TransactionHistory;
import com.fennotro.RechargeBillPayment.Landline;
import com.fennotro.Reports.TransactionReport;

import app.api.TransactionType;

public class LandlineReportClickListener implements View.OnClickListener {
    public final Landline landline;
    public final String transactionType;
    public final String rechargeId;

    public LandlineReportClickListener(Landline landline, String transactionType, String rechargeId) {
        this.landline = landline;
        this.transactionType = transactionType;
        this.rechargeId = rechargeId;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // A type matching neither history value, including an unrecognised one, falls through to
        // the report screen.
        if (!transactionType.equals(TransactionType.HISTORY_PRIMARY.toString()) && !transactionType.equals(TransactionType.HISTORY_SECONDARY.toString())) {
            intent = new Intent(landline, TransactionReport.class);
        } else {
            intent = new Intent(landline, TransactionHistory.class);
        }
        intent.putExtra("recharge_id", rechargeId);
        landline.startActivity(intent);
    }
}
