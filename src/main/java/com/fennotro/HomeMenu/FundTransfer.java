package com.fennotro.HomeMenu;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.quick_payee.R;
import com.google.android.material.snackbar.Snackbar;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import app.api.ApiRequestTask;
import app.api.ApiResponseListener;
import app.api.ApiUrls;
import app.api.ResponseCode;
import app.listeners.FundTransferItemClickListener;
import app.listeners.FundTransferSearchListener;

/**
 * The downline members to credit or debit: a tap opens FundTransferRequest, whose reply is shown here.
 */
public class FundTransfer extends AppCompatActivity implements ApiResponseListener {
    public LinearLayout linearLayout;
    public ListView transferList;
    public SearchView searchView;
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
    public class FundTransferHolder extends ArrayAdapter<FundTransferItem> {
        public final ArrayList<FundTransferItem> members;
        public TransferFilter transferFilter;

        public FundTransferHolder(ArrayList<FundTransferItem> members) {
            super(FundTransfer.this, android.R.layout.simple_list_item_1, new ArrayList<>(members));
            this.members = members;
        }

        public class TransferFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence text) {
                ArrayList<FundTransferItem> found = new ArrayList<>();
                String query = text.toString().toLowerCase();
                for (FundTransferItem member : members) {
                    if (member.toString().toLowerCase().contains(query)) {
                        found.add(member);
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
                addAll((ArrayList<FundTransferItem>) results.values);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_list);
        getSupportActionBar().setTitle(R.string.add_debit_fund);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        linearLayout = findViewById(R.id.linearLayout);
        transferList = findViewById(R.id.list);
        searchView = findViewById(R.id.searchView);
        isDmtWallet = getIntent().getBooleanExtra("is_dmt_wallet", false);
        transferList.setOnItemClickListener(new FundTransferItemClickListener(this));
        loadMembers();
    }

    public void loadMembers() {
        new ApiRequestTask(this, ApiUrls.MEMBER_LIST, new HashMap<String, String>(), this, true).execute();
    }

    @Override
    public void onResponse(String response, boolean isError) {
        if (isError) {
            return;
        }
        ArrayList<FundTransferItem> members = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                JSONObject member = array.getJSONObject(i);
                FundTransferItem item = new FundTransferItem();
                item.id = member.getString("customer_id");
                item.displayId = member.getString("display_id");
                item.firstName = member.getString("first_name");
                item.lastName = member.getString("last_name");
                item.balance = member.getString(isDmtWallet ? "dmt_balance" : "balance");
                members.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder = new FundTransferHolder(members);
        transferList.setAdapter(holder);
        searchView.setOnQueryTextListener(new FundTransferSearchListener(this, holder));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 555 && resultCode == RESULT_OK && data != null) {
            String response = data.getStringExtra("Response");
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

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
