/*
 * Loads the earnings from MY_EARNING once on creation, sending no parameters. Each entry is shown
 * as two lines of text through an ArrayAdapter that calls MyEarningItem.toString. The click
 * listener gets this activity and is set before the data arrives.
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
import app.listeners.MyEarningItemClickListener;

/**
 * The commission the customer earned on each transaction; a tap opens MyEarningDetails.
 */
public class MyEarning extends AppCompatActivity implements ApiResponseListener {
    public ListView earningList;

    /**
     * Each field comes from optString, so a missing key gives an empty string instead of an
     * exception; several fields, such as operatorImage and transactionId, are left out of
     * toString.
     */
    public static class MyEarningItem {
        public String mobileNumber, rechargeAmount, operatorId, transactionId, commission, operatorName, serviceType, transactionDate, customerName, operatorImage;

        public MyEarningItem(JSONObject earning) {
            mobileNumber = earning.optString("mobile_number");
            rechargeAmount = earning.optString("recharge_amount");
            operatorId = earning.optString("operator_id");
            transactionId = earning.optString("transaction_id");
            commission = earning.optString("commission");
            operatorName = earning.optString("operator_name");
            serviceType = earning.optString("service_type");
            transactionDate = earning.optString("transaction_date");
            customerName = earning.optString("customer_name");
            operatorImage = earning.optString("operator_image");
        }

        @Override
        public String toString() {
            // For example, transaction_date "D1", operator_name "Op", mobile_number "98",
            // recharge_amount "50" and commission "1.5" give "D1  Op 98" and "₹ 50  +1.5".
            return transactionDate + "  " + operatorName + " " + mobileNumber + "\n₹ " + rechargeAmount + "  +" + commission;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        getSupportActionBar().setTitle(R.string.my_earning);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        earningList = findViewById(R.id.list);
        earningList.setOnItemClickListener(new MyEarningItemClickListener(this));
        new ApiRequestTask(this, ApiUrls.MY_EARNING, new HashMap<String, String>(), this, true).execute();
    }

    @Override
    public void onResponse(String response, boolean isError) {
        ArrayList<MyEarningItem> items = new ArrayList<>();
        try {
            // A reply that is not a JSON array, or an element that is not an object, ends in the
            // catch; entries read before that point are still shown.
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                items.add(new MyEarningItem(array.getJSONObject(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The adapter is set even when parsing failed, so the screen shows an empty or partial
        // list, never a stale one.
        earningList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items));
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
