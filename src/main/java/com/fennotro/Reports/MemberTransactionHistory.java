/*
 * Lists the wallet entries of the customer's downline members under a search box, using
 * SearchListActivity. The base class fetches MEMBER_TRANSACTION_HISTORY, and readRow turns each
 * JSON object into a HistoryItem. showRows puts the entries in a MemberTransactionHistoryHolder
 * and connects the search box to it through MemberTransactionHistorySearchListener, so searching
 * filters the entries already loaded.
 */
package com.fennotro.Reports;

import android.os.Bundle;
import android.widget.ListView;

import com.fennotro.SearchListActivity;
import com.fennotro.SearchListAdapter;
import com.fennotro.quick_payee.R;

import org.json.JSONObject;

import java.util.ArrayList;

import app.api.ApiUrls;
import app.listeners.report.MemberTransactionHistorySearchListener;

/**
 * The wallet entries of the customer's downline members, filtered by the search text.
 */
public class MemberTransactionHistory extends SearchListActivity<MemberTransactionHistory.HistoryItem> {
    public ListView historyList;
    public MemberTransactionHistoryHolder holder;

    public static class HistoryItem {
        /**
         * All fields are kept as the server's strings; optString gives "" for a missing key.
         */
        public String displayId, name, date, particulars, credit, debit, balance;

        public HistoryItem(JSONObject entry) {
            displayId = entry.optString("display_id");
            name = entry.optString("name");
            date = entry.optString("date");
            particulars = entry.optString("particulars");
            credit = entry.optString("credit");
            debit = entry.optString("debit");
            balance = entry.optString("balance");
        }

        @Override
        public String toString() {
            // The row text, which the search also matches. For example, "T7  A  2-1  \nTopup  +100
            // -0  ₹ 500" matches "+100", so a search can also find a credit amount.
            return displayId + "  " + name + "  " + date + "\n" + particulars + "  +" + credit + "  -" + debit + "  ₹ " + balance;
        }
    }

    /** The list's adapter; its filter keeps the entries whose row holds the search text. */
    public class MemberTransactionHistoryHolder extends SearchListAdapter<HistoryItem> {
        public HistoryFilter historyFilter;

        public MemberTransactionHistoryHolder(ArrayList<HistoryItem> entries) {
            // The adapter is tied to this screen as its context.
            super(MemberTransactionHistory.this, entries);
        }

        /**
         * Keeps RowFilter's case-insensitive matching as it is.
         */
        public class HistoryFilter extends RowFilter {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the layout and finds searchView, which both calls below need.
        setUpSearchList(R.string.member_transaction_history);
        historyList = findViewById(R.id.list);
        // The reply comes to the base class's onResponse, which calls readRow and then showRows.
        requestRows(ApiUrls.MEMBER_TRANSACTION_HISTORY);
    }

    @Override
    protected HistoryItem readRow(JSONObject entry) {
        return new HistoryItem(entry);
    }

    @Override
    protected void showRows(ArrayList<HistoryItem> entries) {
        // A new adapter is made for each reply, and the search listener is connected to that
        // adapter.
        holder = new MemberTransactionHistoryHolder(entries);
        historyList.setAdapter(holder);
        searchView.setOnQueryTextListener(new MemberTransactionHistorySearchListener(this, holder));
    }
}
