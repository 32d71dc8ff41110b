/*
 * Fetches the wallet summary with one API request when the screen opens and lists its entries.
 * onCreate wires the list and its click listener before sending. onResponse then parses the
 * reply's JSON array into WalletItem objects and sets them as the adapter, so each row shows the
 * item's toString text.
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
import app.api.WalletItem;
import app.listeners.WalletSummaryItemClickListener;

/**
 * The entries of the customer's wallet; a tap opens WalletSummaryDetails.
 */
public class WalletSummary extends AppCompatActivity implements ApiResponseListener {
    public ListView walletList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        getSupportActionBar().setTitle(R.string.wallet_summary);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        walletList = findViewById(R.id.list);
        walletList.setOnItemClickListener(new WalletSummaryItemClickListener(this));
        // The empty map sends no parameters; this screen is also the listener, so the reply
        // arrives in onResponse.
        new ApiRequestTask(this, ApiUrls.WALLET_SUMMARY, new HashMap<String, String>(), this, true).execute();
    }

    @Override
    public void onResponse(String response, boolean isError) {
        ArrayList<WalletItem> items = new ArrayList<>();
        // A reply that is not a JSON array, or an element that fails to parse, ends the loop.
        // Entries parsed before that point are still shown, and a failure at the start leaves an
        // empty list.
        try {
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                items.add(new WalletItem(array.getJSONObject(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        walletList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves like Back and closes this screen.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
