/*
 * Binds the bank field and the two text views to public fields, then sends one parameterless GP
 * bank-list request. The activity goes to the callback twice: as its context and as the
 * GPBankListener that hears the result.
 */
package com.fennotro.money_transfer.dmt.go_processing;

import android.os.Bundle;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.quick_payee.R;

import java.util.ArrayList;
import java.util.HashMap;

import app.api.ApiRequestTask;
import app.api.ApiUrls;
import app.dmt.beneficiary.gp.banklist.GPBankItem;
import app.dmt.beneficiary.gp.banklist.GPBankListCallback;
import app.dmt.beneficiary.gp.banklist.GPBankListener;

/**
 * Adds a Go-Processing beneficiary: the bank drop-down is filled from the GP bank list by a
 * GPBankListCallback; a bank choice sets its id and code.
 */
public class GPAddBeneficiary extends AppCompatActivity implements GPBankListener {
    public AutoCompleteTextView txtBank;
    public TextView txtBankId, txtBankCode;
    /**
     * Empty at start and filled by nothing in this class; code holding the activity adds the bank
     * items.
     */
    public ArrayList<GPBankItem> bankList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gp_add_beneficiary);
        txtBank = findViewById(R.id.txtBank);
        txtBankId = findViewById(R.id.txtBankId);
        txtBankCode = findViewById(R.id.txtBankCode);

        // Started last, after every field is bound.
        new ApiRequestTask(this, ApiUrls.GP_BANK_LIST, new HashMap<String, String>(),
                new GPBankListCallback(this, this), Boolean.TRUE).execute();
    }
}
