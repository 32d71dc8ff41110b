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
import app.listeners.report.MemberReportSearchListener;

/**
 * The customer's downline members, filtered by the search text.
 */
public class MemberReport extends AppCompatActivity implements ApiResponseListener {
    public ListView reportList;
    public SearchView searchView;
    public MemberReportHolder holder;

    public static class MemberItem {
        public String displayId, name, mobile, customerType, balance;

        public MemberItem(JSONObject member) {
            displayId = member.optString("display_id");
            name = member.optString("first_name") + " " + member.optString("last_name");
            mobile = member.optString("mobile");
            customerType = member.optString("customer_type");
            balance = member.optString("balance");
        }

        @Override
        public String toString() {
            return displayId + "  " + name + "  " + customerType + "\n" + mobile + "  ₹ " + balance;
        }
    }

    /** The list's adapter; its filter keeps the members whose row holds the search text. */
    public class MemberReportHolder extends ArrayAdapter<MemberItem> {
        public final ArrayList<MemberItem> members;
        public ReportFilter reportFilter;

        public MemberReportHolder(ArrayList<MemberItem> members) {
            super(MemberReport.this, android.R.layout.simple_list_item_1, new ArrayList<>(members));
            this.members = members;
        }

        public class ReportFilter extends Filter {
            @Override
            protected FilterResults performFiltering(CharSequence text) {
                ArrayList<MemberItem> found = new ArrayList<>();
                for (MemberItem member : members) {
                    if (member.toString().toLowerCase().contains(text.toString().toLowerCase())) {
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
                addAll((ArrayList<MemberItem>) results.values);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_list);
        getSupportActionBar().setTitle(R.string.member_report);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        reportList = findViewById(R.id.list);
        searchView = findViewById(R.id.searchView);
        new ApiRequestTask(this, ApiUrls.MEMBER_LIST, new HashMap<String, String>(), this, true).execute();
    }

    @Override
    public void onResponse(String response, boolean isError) {
        ArrayList<MemberItem> members = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                members.add(new MemberItem(array.getJSONObject(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        holder = new MemberReportHolder(members);
        reportList.setAdapter(holder);
        searchView.setOnQueryTextListener(new MemberReportSearchListener(this, holder));
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
