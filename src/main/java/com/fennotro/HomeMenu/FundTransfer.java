/*
 * Lists the downline members through the SearchListActivity base, with requestRows asking for
 * MEMBER_LIST. readRow turns one member object into an item, and showRows puts a list of items on
 * screen with a fresh adapter and search listener. Whether the balance or the DMT balance is shown
 * depends on the is_dmt_wallet extra, which is read before the first load. A result for request
 * code 555 carries the transfer reply, and on success the members are loaded again.
 */
package com.fennotro.HomeMenu;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.fennotro.SearchListActivity;
import com.fennotro.SearchListAdapter;
import com.fennotro.quick_payee.R;
import com.google.android.material.snackbar.Snackbar;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.api.ApiUrls;
import app.api.ResponseCode;
import app.listeners.FundTransferItemClickListener;
import app.listeners.FundTransferSearchListener;

/**
 * The downline members to credit or debit: a tap opens FundTransferRequest, whose reply is shown here.
 */
public class FundTransfer extends SearchListActivity<FundTransfer.FundTransferItem> {
    public LinearLayout linearLayout;
    public ListView transferList;
    /**
     * A boxed Boolean, but onCreate always sets it from getBooleanExtra with a false default, so
     * it is not null after creation.
     */
    public Boolean isDmtWallet = false;
    public FundTransferHolder holder;

    public static class FundTransferItem {
        public String id, firstName, lastName, balance, displayId;

        @Override
        public String toString() {
            return displayId + "  " + firstName + " " + lastName + "  ₹ " + balance;
        }
    }

    /** The list's adapter; its filter keeps the members whose id or name holds the search text. */
    public class FundTransferHolder extends SearchListAdapter<FundTransferItem> {
        public TransferFilter transferFilter;

        public FundTransferHolder(ArrayList<FundTransferItem> members) {
            super(FundTransfer.this, members);
        }

        public class TransferFilter extends RowFilter {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpSearchList(R.string.add_debit_fund);

        linearLayout = findViewById(R.id.linearLayout);
        transferList = findViewById(R.id.list);
        // This is read before loadMembers so that readRow picks the right balance key for the
        // first rows.
        isDmtWallet = getIntent().getBooleanExtra("is_dmt_wallet", false);
        transferList.setOnItemClickListener(new FundTransferItemClickListener(this));
        // loadMembers is also called after a successful transfer, so the balances on screen are
        // fetched again from the server.
        loadMembers();
    }

    public void loadMembers() {
        requestRows(ApiUrls.MEMBER_LIST);
    }

    @Override
    public void onResponse(String response, boolean isError) {
        if (isError) {
            // A failed request stops here, so the base onResponse only sees replies from a request
            // that succeeded.
            return;
        }
        super.onResponse(response, isError);
    }

    @Override
    protected FundTransferItem readRow(JSONObject member) throws JSONException {
        FundTransferItem item = new FundTransferItem();
        // Unlike optString, getString throws JSONException when a key is missing, so an incomplete
        // member gives no item.
        item.id = member.getString("customer_id");
        item.displayId = member.getString("display_id");
        item.firstName = member.getString("first_name");
        item.lastName = member.getString("last_name");
        // When isDmtWallet is true the balance comes from dmt_balance, otherwise from balance;
        // toString shows it after "₹ ".
        item.balance = member.getString(isDmtWallet ? "dmt_balance" : "balance");
        return item;
    }

    @Override
    protected void showRows(ArrayList<FundTransferItem> members) {
        // Each load makes a new holder that replaces the old one, and the search listener is
        // rebuilt around it so searches filter the new list.
        holder = new FundTransferHolder(members);
        transferList.setAdapter(holder);
        searchView.setOnQueryTextListener(new FundTransferSearchListener(this, holder));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes go only to super. data can be null when the other screen closes
        // without a result intent, and then nothing is shown.
        if (requestCode == 555 && resultCode == RESULT_OK && data != null) {
            String response = data.getStringExtra("Response");
            // The comparison starts from the constant, so a missing Response extra (null) falls to
            // the failed branch without throwing.
            if (ResponseCode.SUCCESS.toString().equals(response)) {
                Toast.makeText(this, R.string.fund_transferred_successfully, Toast.LENGTH_LONG).show();
                loadMembers();
            } else if (ResponseCode.LOW_WALLET_BALANCE.toString().equals(response)) {
                Snackbar.make(linearLayout, R.string.low_wallet_balance, Snackbar.LENGTH_LONG).show();
            } else {
                Snackbar.make(linearLayout, R.string.fund_transfer_failed, Snackbar.LENGTH_LONG).show();
            }
        }
    }
}
