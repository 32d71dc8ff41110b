/*
 * Opens the earning details screen for the tapped row of the member profit report. Rows are
 * MyEarningItem entries, and the same ten keys are sent to MyEarningDetails as
 * MyEarningItemClickListener sends, so one details screen serves both lists.
 */
package app.listeners.report;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fennotro.HomeMenu.MyEarning;
import com.fennotro.HomeMenu.MyEarningDetails;
import com.fennotro.Reports.MemberProfitReport;

public class MemberProfitReportItemClickListener implements AdapterView.OnItemClickListener {

    private final MemberProfitReport report;

    public MemberProfitReportItemClickListener(MemberProfitReport report) {
        this.report = report;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Retrieve the clicked MyEarningItem from the list adapter
        Intent intent = new Intent(report, MyEarningDetails.class);
        // The cast assumes the adapter of reportList holds only MyEarningItem entries; any other
        // type throws ClassCastException.
        MyEarning.MyEarningItem myEarningItem = (MyEarning.MyEarningItem) report.reportList.getAdapter().getItem(position);
        // Add details in an Intent
        intent.putExtra("MobileNumber", myEarningItem.mobileNumber);
        // These keys have to stay in step with MyEarningItemClickListener, since both listeners
        // feed the same details screen. A key renamed on one side only leaves that path sending a
        // value the screen cannot find.
        intent.putExtra("RechargeAmount", myEarningItem.rechargeAmount);
        intent.putExtra("OperatorID", myEarningItem.operatorId);
        intent.putExtra("TransactionID", myEarningItem.transactionId);
        intent.putExtra("Commission", myEarningItem.commission);
        intent.putExtra("OperatorName", myEarningItem.operatorName);
        intent.putExtra("ServiceType", myEarningItem.serviceType);
        intent.putExtra("TransactionDate", myEarningItem.transactionDate);
        intent.putExtra("CustomerName", myEarningItem.customerName);
        intent.putExtra("OperatorImage", myEarningItem.operatorImage);
        // Navigate to My Earning Details
        report.startActivity(intent);
    }

}
