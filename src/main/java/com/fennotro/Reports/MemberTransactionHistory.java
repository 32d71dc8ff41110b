package com.fennotro.Reports;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ListView;
import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.quick_payee.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import app.api.ApiRequestTask;
import app.api.ApiResponseListener;
import app.api.ApiUrls;
import app.listeners.report.MemberTransactionHistorySearchListener;

/**
 * The wallet entries of the customer's downline members, filtered by the search text.
 */
public class MemberTransactionHistory extends AppCompatActivity implements ApiResponseListener {
    public ListView historyList;
    public SearchView searchView;
    public MemberTransactionHistoryHolder holder;

    public static class HistoryItem {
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
            return displayId + "  " + name + "  " + date + "\n" + particulars + "  +" + credit + "  -" + debit + "  ₹ " + balance;
        }
    }

    /** The list's adapter; its filter keeps the entries whose row holds the search text. */
    public class MemberTransactionHistoryHolder extends ArrayAdapter<HistoryItem> {
        public final ArrayList<HistoryItem> entries;
        public HistoryFilter historyFilter;

        public MemberTransactionHistoryHolder(ArrayList<HistoryItem> entries) {
            super(MemberTransactionHistory.this, android.R.layout.simple_list_item_1, new ArrayList<>(entries));
            this.entries = entries;
        }

        public class HistoryFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence text) {
                ArrayList<HistoryItem> found = new ArrayList<>();
                for (HistoryItem entry : entries) {
                    if (entry.toString().toLowerCase().contains(text.toString().toLowerCase())) {
                        found.add(entry);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = found;
                results.count = found.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence text, FilterResults results) {
                clear();
                addAll((ArrayList<HistoryItem>) results.values);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_list);
        getSupportActionBar().setTitle(R.string.member_transaction_history);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        historyList = findViewById(R.id.list);
        searchView = findViewById(R.id.searchView);
        new ApiRequestTask(this, ApiUrls.MEMBER_TRANSACTION_HISTORY, new HashMap<String, String>(), this, true).execute();
    }

    @Override
    public void onResponse(String response, boolean isError) {
        ArrayList<HistoryItem> entries = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                entries.add(new HistoryItem(array.getJSONObject(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder = new MemberTransactionHistoryHolder(entries);
        historyList.setAdapter(holder);
        searchView.setOnQueryTextListener(new MemberTransactionHistorySearchListener(this, holder));
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
