/*
 * Fills the bank drop-down on the form for adding an AEPS beneficiary. onCreate requests the AEPS
 * bank list. onResponse builds a BankItem from each object's id and name and sets the list as the
 * drop-down's adapter. It then sets AEPSBeneficiaryItemClickListener, which this screen is given
 * and which handles a bank chosen in the drop-down.
 */
package com.fennotro.money_transfer.aeps;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.quick_payee.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import app.aeps.beneficiary.AEPSBeneficiaryItemClickListener;
import app.api.ApiRequestTask;
import app.api.ApiResponseListener;
import app.api.ApiUrls;
import app.api.BankItem;

/**
 * Adds an AEPS settlement beneficiary: the bank drop-down is filled from the AEPS bank list; a bank
 * choice sets its id.
 */
public class AEPSAddBeneficiary extends AppCompatActivity implements ApiResponseListener {
    public AutoCompleteTextView txtBank;
    /**
     * A field separate from the bank name, kept for the chosen bank's id.
     */
    public TextView txtBankId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aeps_add_beneficiary);
        txtBank = findViewById(R.id.txtBank);
        txtBankId = findViewById(R.id.txtBankId);

        new ApiRequestTask(this, ApiUrls.AEPS_BANK_LIST, new HashMap<String, String>(), this, Boolean.TRUE).execute();
    }

    @Override
    public void onResponse(String response, boolean isError) {
        // On an error, the drop-down gets no adapter and no listener.
        if (!isError) {
            ArrayList<BankItem> banks = new ArrayList<>();
            try {
                JSONArray array = new JSONArray(response);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    // getString throws on a missing key, which ends the loop. The banks read
                    // before it are still shown.
                    banks.add(new BankItem(object.getString("id"), object.getString("name")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The rows use the list_item layout and are written into its txt view.
            txtBank.setAdapter(new ArrayAdapter<>(this, R.layout.list_item, R.id.txt, banks));
            txtBank.setOnItemClickListener(new AEPSBeneficiaryItemClickListener(this));
        }
    }
}
