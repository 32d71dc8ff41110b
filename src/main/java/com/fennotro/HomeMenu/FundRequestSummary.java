/*
 * Fetches the fund request list from the server once on creation and turns each JSON object into a
 * FundRequestSummaryItem. The items are shown through an ArrayAdapter, which draws each row from
 * the item's toString. The click listener is set before the request is made, so rows can be tapped
 * as soon as they appear.
 */
package com.fennotro.HomeMenu;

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
import app.listeners.FundRequestSummaryItemClickListener;

/**
 * The customer's fund requests; a tap opens FundRequestDetails.
 */
public class FundRequestSummary extends AppCompatActivity implements ApiResponseListener {
    public ListView summaryList;

    /**
     * Holds one request as plain strings; optString gives an empty string for a missing key, so a
     * partial object still makes an item.
     */
    public static class FundRequestSummaryItem {
        public String transactionNumber, amount, fromBank, toBank, status, requestDate, paymentMode, processDate, remark, paymentDate;

        public FundRequestSummaryItem(JSONObject request) {
            transactionNumber = request.optString("transaction_number");
            amount = request.optString("amount");
            fromBank = request.optString("from_bank");
            toBank = request.optString("to_bank");
            status = request.optString("status");
            requestDate = request.optString("request_date");
            paymentMode = request.optString("payment_mode");
            processDate = request.optString("process_date");
            remark = request.optString("remark");
            paymentDate = request.optString("payment_date");
        }

        @Override
        public String toString() {
            // For example, request_date "D1", transaction_number "T9", amount "100" and status
            // "Paid" give two lines: "D1  T9" and "₹ 100  Paid".
            return requestDate + "  " + transactionNumber + "\n₹ " + amount + "  " + status;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        getSupportActionBar().setTitle(R.string.payment_history);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        summaryList = findViewById(R.id.list);
        summaryList.setOnItemClickListener(new FundRequestSummaryItemClickListener(this));
        // The map is empty, so the request carries no parameters of its own.
        new ApiRequestTask(this, ApiUrls.FUND_REQUEST_SUMMARY, new HashMap<String, String>(), this, true).execute();
    }

    @Override
    public void onResponse(String response, boolean isError) {
        ArrayList<FundRequestSummaryItem> requests = new ArrayList<>();
        try {
            // Any parse failure, including a reply that is not a JSON array, is caught; items
            // parsed before the failure are kept.
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                requests.add(new FundRequestSummaryItem(array.getJSONObject(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The adapter is always set, so a failed parse shows an empty list or a partial one, never
        // the previous one.
        summaryList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, requests));
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
