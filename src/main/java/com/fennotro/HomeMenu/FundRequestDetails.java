/*
 * Fills a DetailsActivity with ten rows, each label paired with the extra of the same meaning. The
 * order of the addRow calls is the order on screen, and nothing is fetched from the server.
 */
package com.fennotro.HomeMenu;

import android.content.Intent;
import android.os.Bundle;

import com.fennotro.quick_payee.R;

/**
 * One fund request of the payment history, from the extras FundRequestSummary puts.
 */
public class FundRequestDetails extends DetailsActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(R.string.payment_history);
        Intent intent = getIntent();
        // Every value is read with getStringExtra, so a key the caller did not put gives null and
        // an empty value in that row.
        addRow(R.string.transaction_number, intent.getStringExtra("TransactionNumber"));
        addRow(R.string.amount, intent.getStringExtra("Amount"));
        addRow(R.string.from_bank, intent.getStringExtra("FromBank"));
        addRow(R.string.to_bank, intent.getStringExtra("ToBank"));
        addRow(R.string.status, intent.getStringExtra("Status"));
        addRow(R.string.request_date, intent.getStringExtra("RequestDate"));
        addRow(R.string.payment_mode, intent.getStringExtra("PaymentMode"));
        addRow(R.string.process_date, intent.getStringExtra("ProcessDate"));
        addRow(R.string.remark, intent.getStringExtra("Remark"));
        addRow(R.string.payment_date, intent.getStringExtra("PaymentDate"));
    }
}
