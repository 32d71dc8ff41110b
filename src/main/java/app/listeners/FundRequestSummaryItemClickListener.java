/*
 * Opens the fund request details screen when a row in the fund request summary list is tapped. It
 * reads that row's FundRequestSummaryItem from the adapter of summaryList, copies ten of its
 * fields into string-keyed Intent extras and starts FundRequestDetails from the summary activity.
 */
package app.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.fennotro.HomeMenu.FundRequestDetails;
import com.fennotro.HomeMenu.FundRequestSummary;

public class FundRequestSummaryItemClickListener implements AdapterView.OnItemClickListener {

    private final FundRequestSummary summary;

    public FundRequestSummaryItemClickListener(FundRequestSummary summary) {
        this.summary = summary;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Intent intent = new Intent(summary, FundRequestDetails.class);
        // The cast assumes the adapter of summaryList holds only FundRequestSummaryItem entries;
        // any other entry type throws ClassCastException.
        FundRequestSummary.FundRequestSummaryItem fundRequestSummaryItem = (FundRequestSummary.FundRequestSummaryItem) summary.summaryList.getAdapter().getItem(position);
        // Extras are looked up by these exact key strings, so whatever reads them has to use the
        // same spelling.
        intent.putExtra("TransactionNumber", fundRequestSummaryItem.transactionNumber);
        intent.putExtra("Amount", fundRequestSummaryItem.amount);
        intent.putExtra("FromBank", fundRequestSummaryItem.fromBank);
        intent.putExtra("ToBank", fundRequestSummaryItem.toBank);
        intent.putExtra("Status", fundRequestSummaryItem.status);
        intent.putExtra("RequestDate", fundRequestSummaryItem.requestDate);
        intent.putExtra("PaymentMode", fundRequestSummaryItem.paymentMode);
        intent.putExtra("ProcessDate", fundRequestSummaryItem.processDate);
        intent.putExtra("Remark", fundRequestSummaryItem.remark);
        intent.putExtra("PaymentDate", fundRequestSummaryItem.paymentDate);
        summary.startActivity(intent);
    }

}
