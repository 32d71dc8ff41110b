/*
 * Lists the commission the customer earned on transactions by downline members. onCreate requests
 * the report with no parameters. onResponse turns each object of the reply's JSON array into a
 * MyEarning.MyEarningItem and shows the items' text in a plain list. A click listener given this
 * screen handles taps on the rows.
 */
package com.fennotro.Reports;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.quick_payee.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import app.api.ApiRequestTask;
import app.api.ApiResponseListener;
import app.api.ApiUrls;
import app.listeners.report.MemberProfitReportItemClickListener;
import com.fennotro.HomeMenu.MyEarning;

/**
 * The commission the customer earned on the downline members' transactions; a tap opens MyEarningDetails.
 */
public class MemberProfitReport extends AppCompatActivity implements ApiResponseListener {
    public ListView reportList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        getSupportActionBar().setTitle(R.string.member_profit_report);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        reportList = findViewById(R.id.list);
        // The listener is set before any rows exist; it acts on whatever adapter is in place when
        // a row is tapped.
        reportList.setOnItemClickListener(new MemberProfitReportItemClickListener(this));
        new ApiRequestTask(this, ApiUrls.MEMBER_PROFIT_REPORT, new HashMap<String, String>(), this, true).execute();
    }

    @Override
    public void onResponse(String response, boolean isError) {
        // The adapter is always set. An unparsable reply gives an empty list, and a failing
        // element keeps the items read before it.
        ArrayList<MyEarning.MyEarningItem> items = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                items.add(new MyEarning.MyEarningItem(array.getJSONObject(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // simple_list_item_1 shows each item's toString.
        reportList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The up arrow acts as back, so this screen closes and the one before it returns.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
