/*
 * Opens the earning details screen for the tapped row of the earning list. The row's MyEarningItem
 * is read from the adapter of earningList, and ten of its fields are copied into Intent extras for
 * MyEarningDetails. MemberProfitReportItemClickListener sends the same keys to the same screen.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fennotro.HomeMenu.MyEarning;
import com.fennotro.HomeMenu.MyEarningDetails;

public class MyEarningItemClickListener implements AdapterView.OnItemClickListener {

    private final MyEarning earning;

    public MyEarningItemClickListener(MyEarning earning) {
        this.earning = earning;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Retrieve the clicked MyEarningItem from the list adapter
        Intent intent = new Intent(earning, MyEarningDetails.class);
        // The cast assumes the adapter of earningList holds only MyEarningItem entries; anything
        // else throws ClassCastException.
        MyEarning.MyEarningItem myEarningItem = (MyEarning.MyEarningItem) earning.earningList.getAdapter().getItem(position);
        // Add details in an Intent
        intent.putExtra("MobileNumber", myEarningItem.mobileNumber);
        // These key strings match those in MemberProfitReportItemClickListener, and both listeners
        // feed MyEarningDetails. A key renamed here but not there leaves one of the two paths
        // sending a value the details screen cannot find.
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
        earning.startActivity(intent);
    }

}
