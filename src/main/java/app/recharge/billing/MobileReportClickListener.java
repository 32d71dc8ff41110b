/*
 * Opens the detail screen for one mobile recharge. It chooses the transaction history screen for
 * the primary or secondary history types and the transaction report screen for anything else,
 * passing the recharge id as recharge_id.
 */
package app.recharge.billing;

import android.content.Intent;
import android.view.View;

import com.fennotro.HomeMenu.TransactionHistory;
import com.fennotro.RechargeBillPayment.MobileActivity;
import com.fennotro.Reports.TransactionReport;

import app.api.TransactionType;

public class MobileReportClickListener implements View.OnClickListener {
    public final MobileActivity activity;
    public final String transactionType;
    public final String rechargeId;

    public MobileReportClickListener(MobileActivity activity, String transactionType, String rechargeId) {
        this.activity = activity;
        this.transactionType = transactionType;
        this.rechargeId = rechargeId;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Any other type, including an unknown one, goes to the report screen; the test is the
        // same one the landline listener uses.
        if (!transactionType.equals(TransactionType.HISTORY_PRIMARY.toString()) && !transactionType.equals(TransactionType.HISTORY_SECONDARY.toString())) {
            intent = new Intent(activity, TransactionReport.class);
        } else {
            intent = new Intent(activity, TransactionHistory.class);
        }
        intent.putExtra("recharge_id", rechargeId);
        activity.startActivity(intent);
    }
}
