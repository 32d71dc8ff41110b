/*
 * Shows one Transaction as labelled rows under its icon, reading the object from the launching
 * intent's "Transaction" extra. The "isReportView" flag only picks the title between report and
 * history.
 */
package com.fennotro.HomeMenu;

import android.os.Bundle;

import com.fennotro.quick_payee.R;

import app.api.Transaction;

/**
 * One transaction, the Transaction TransactionAdapter puts; titled as the list it came from.
 */
public class TransactionHistoryDetails extends DetailsActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(getIntent().getBooleanExtra("isReportView", false) ? R.string.transaction_report : R.string.transaction_history);
        // The cast needs the extra to be a Transaction; without the extra, transaction is null and
        // the rows below cannot be filled.
        Transaction transaction = (Transaction) getIntent().getSerializableExtra("Transaction");
        showIcon(transaction.image);
        addRow(R.string.name, transaction.name);
        addRow(R.string.amount, transaction.amount);
        addRow(R.string.transaction_id, transaction.transactionId);
        addRow(R.string.date, transaction.date);
        addRow(R.string.reason, transaction.reason);
        addRow(R.string.status, transaction.status);
    }
}
