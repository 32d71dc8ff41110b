/*
 * Lists the customer's downline members with a search box over them, using SearchListActivity. The
 * base class fetches MEMBER_LIST, and readRow turns each JSON object into a MemberItem. showRows
 * puts the members in a MemberReportHolder and connects the search box to it through
 * MemberReportSearchListener.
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
import app.listeners.report.MemberReportSearchListener;

/**
 * The customer's downline members, filtered by the search text.
 */
public class MemberReport extends SearchListActivity<MemberReport.MemberItem> {
    public ListView reportList;
    public MemberReportHolder holder;

    public static class MemberItem {
        /**
         * Missing keys read as empty strings, because optString is used.
         */
        public String displayId, name, mobile, customerType, balance;

        public MemberItem(JSONObject member) {
            displayId = member.optString("display_id");
            // With both names missing, the name is a single space.
            name = member.optString("first_name") + " " + member.optString("last_name");
            mobile = member.optString("mobile");
            customerType = member.optString("customer_type");
            balance = member.optString("balance");
        }

        @Override
        public String toString() {
            // This text is both the row shown and the text the search matches. For example, "M12
            // A B  Retailer\n9000000000  ₹ 50" matches the search "retail".
            return displayId + "  " + name + "  " + customerType + "\n" + mobile + "  ₹ " + balance;
        }
    }

    /** The list's adapter; its filter keeps the members whose row holds the search text. */
    public class MemberReportHolder extends SearchListAdapter<MemberItem> {
        public ReportFilter reportFilter;

        public MemberReportHolder(ArrayList<MemberItem> members) {
            // The adapter is tied to this screen as its context.
            super(MemberReport.this, members);
        }

        /**
         * Keeps RowFilter's matching as it is, under this screen's name.
         */
        public class ReportFilter extends RowFilter {
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first: it sets the layout that the list and the search box are found in.
        setUpSearchList(R.string.member_report);
        reportList = findViewById(R.id.list);
        // Runs after reportList is found, because showRows uses it.
        requestRows(ApiUrls.MEMBER_LIST);
    }

    @Override
    protected MemberItem readRow(JSONObject member) {
        return new MemberItem(member);
    }

    @Override
    protected void showRows(ArrayList<MemberItem> members) {
        // Each reply builds a new adapter, and the search listener is connected to that adapter.
        holder = new MemberReportHolder(members);
        reportList.setAdapter(holder);
        searchView.setOnQueryTextListener(new MemberReportSearchListener(this, holder));
    }
}
