/*
 * Shows one wallet entry as six labelled rows, reading a WalletItem from the launching intent's
 * "Wallet" extra; unlike the transaction details, there is no icon.
 */
package com.fennotro.HomeMenu;

import android.os.Bundle;

import com.fennotro.quick_payee.R;

import app.api.WalletItem;

/**
 * One wallet entry, the WalletItem WalletSummary puts.
 */
public class WalletSummaryDetails extends DetailsActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(R.string.wallet_summary);
        // The extra must be present and be a WalletItem, or the cast fails or wallet is null.
        WalletItem wallet = (WalletItem) getIntent().getSerializableExtra("Wallet");
        addRow(R.string.transaction_id, wallet.transactionId);
        addRow(R.string.date, wallet.date);
        addRow(R.string.particulars, wallet.particulars);
        addRow(R.string.credit, wallet.credit);
        addRow(R.string.debit, wallet.debit);
        addRow(R.string.balance, wallet.balance);
    }
}
