/*
 * Activity that loads the server's bank list into an autocomplete field, then sends the chosen
 * bank's encrypted id to add it. Both replies arrive at one onResponse, which tells them apart by
 * chosenBank: null means the list reply, and a set value means the add reply. On success the
 * chosen id and name go back as the activity result and the screen closes.
 */
package com.fennotro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.quick_payee.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import app.BankSelectListener;
import app.api.ApiRequestTask;
import app.api.ApiResponseListener;
import app.api.ApiUrls;
import app.api.BankItem;
import app.api.CryptoUtils;
import app.api.ResponseCode;

/**
 * Adds a bank to the customer's banks: the bank is searched in the server's bank list; the added
 * bank ("bank_id", "bank_name") is returned to the opener.
 */
public class AddBank extends AppCompatActivity implements ApiResponseListener {
    public AutoCompleteTextView bankSearch;
    public TextView bankName;
    /**
     * Filled once from the list reply; onAddClick matches names against it.
     */
    public ArrayList<BankItem> banks = new ArrayList<>();
    /**
     * Null until onAddClick finds a match; its value decides how onResponse reads the next reply.
     */
    public BankItem chosenBank;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank);
        bankSearch = findViewById(R.id.txtBankSearch);
        bankName = findViewById(R.id.txtBankName);
        // Selection handling is delegated to BankSelectListener, which receives this activity.
        bankSearch.setOnItemClickListener(new BankSelectListener(this));
        // The list request carries no parameters, and its reply arrives while chosenBank is still
        // null.
        new ApiRequestTask(this, ApiUrls.BANK_LIST, new HashMap<String, String>(), this, true).execute();
    }

    public void onAddClick(View view) {
        // Reset first, so a failed match never reuses the previous choice.
        chosenBank = null;
        for (BankItem bank : banks) {
            // The match is on the exact text in bankName; if two banks share a name, the last one
            // in the list wins.
            if (bank.name.equals(bankName.getText().toString())) {
                chosenBank = bank;
            }
        }
        if (chosenBank == null) {
            bankSearch.setError(getResources().getString(R.string.please_select_bank));
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // Only the id is sent, and it is encrypted; the plain id and name are kept for the result.
        params.put("bank_id", CryptoUtils.encrypt(chosenBank.id));
        new ApiRequestTask(this, ApiUrls.ADD_BANK, params, this, true).execute();
    }

    @Override
    public void onResponse(String response, boolean isError) {
        if (isError) {
            return;
        }
        // An add reply never lands here, because onAddClick returns before sending when no bank
        // matched.
        if (chosenBank == null) {
            try {
                JSONArray list = new JSONArray(response);
                for (int i = 0; i < list.length(); i++) {
                    JSONObject bank = list.getJSONObject(i);
                    banks.add(new BankItem(bank.getString("id"), bank.getString("name")));
                }
                bankSearch.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, banks));
                // A threshold of 1 shows suggestions from the first typed character.
                bankSearch.setThreshold(1);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
            }
        } else if (response.equals(ResponseCode.SUCCESS.toString())) {
            Toast.makeText(this, R.string.bank_added_successfully, Toast.LENGTH_LONG).show();
            Intent data = new Intent();
            data.putExtra("bank_id", chosenBank.id);
            data.putExtra("bank_name", chosenBank.name);
            setResult(RESULT_OK, data);
            finish();
        } else if (response.equals(ResponseCode.ALREADY_EXISTS.toString())) {
            Toast.makeText(this, R.string.bank_already_added, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
        }
    }
}
