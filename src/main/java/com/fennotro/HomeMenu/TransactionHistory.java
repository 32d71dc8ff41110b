/*
 * Requests TRANSACTION_HISTORY on creation, narrowed to one recharge when an encrypted recharge_id
 * is given. It parses each JSON object into a Transaction and hands the list to TransactionAdapter
 * with the transaction_row layout. isReport chooses the title and is passed on to the adapter.
 */
package com.fennotro.HomeMenu;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.quick_payee.R;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;

import app.api.ApiRequestTask;
import app.api.ApiResponseListener;
import app.api.ApiUrls;
import app.api.CryptoUtils;
import app.api.Transaction;
import app.api.TransactionAdapter;

/**
 * The customer's transactions, newest first; opened with recharge_id, only that one. A tap opens
 * TransactionHistoryDetails.
 */
public class TransactionHistory extends AppCompatActivity implements ApiResponseListener {
    public ListView transactionList;
    public Boolean isReport = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        getSupportActionBar().setTitle(isReport ? R.string.transaction_report : R.string.transaction_history);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        transactionList = findViewById(R.id.list);
        HashMap<String, String> params = new HashMap<>();
        // Without the extra the map stays empty and the request carries no recharge_id.
        if (getIntent().hasExtra("recharge_id")) {
            // The id is encrypted with CryptoUtils before it is sent, like the PIN and the mobile
            // number on other screens.
            params.put("recharge_id", CryptoUtils.encrypt(getIntent().getStringExtra("recharge_id")));
        }
        new ApiRequestTask(this, ApiUrls.TRANSACTION_HISTORY, params, this, true).execute();
    }

    @Override
    public void onResponse(String response, boolean isError) {
        ArrayList<Transaction> items = new ArrayList<>();
        try {
            // A failed parse is caught, and the transactions read before it still reach the
            // adapter.
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                items.add(new Transaction(array.getJSONObject(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A new adapter is set every time, so a reply that is not a JSON array shows an empty
        // list.
        transactionList.setAdapter(new TransactionAdapter(this, R.layout.transaction_row, items, isReport));
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
