/*
 * Binds the layout's views to public fields in onCreate, then starts one bank-list request whose
 * callback gets the activity twice: as its context and as the BeneficiaryView it reports to. The
 * callback, and any other holder of the activity, reaches beneficiaryList and the views through
 * those fields.
 */
package com.fennotro.money_transfer.dmt;

import android.os.Bundle;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.quick_payee.R;

import java.util.ArrayList;
import java.util.HashMap;

import app.api.ApiRequestTask;
import app.api.ApiUrls;
import app.api.Beneficiary;
import app.api.BeneficiaryListCallback;
import app.api.BeneficiaryView;

/**
 * Adds a DMT beneficiary: the bank drop-down is filled from the DMT bank list by a
 * BeneficiaryListCallback; a bank choice sets its id and code and shows the rows it requires.
 */
public class DMTAddBeneficiary extends AppCompatActivity implements BeneficiaryView {
    public AutoCompleteTextView beneficiaryView;
    /**
     * Starts empty and is never filled in this class, so its entries come from code that holds the
     * activity.
     */
    public ArrayList<Beneficiary> beneficiaryList = new ArrayList<>();
    public TextView txtBankId, txtBankCode;
    public View verificationLayout, ifscLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dmt_add_beneficiary);
        beneficiaryView = findViewById(R.id.txtBank);
        txtBankId = findViewById(R.id.txtBankId);
        txtBankCode = findViewById(R.id.txtBankCode);
        verificationLayout = findViewById(R.id.verificationLayout);
        ifscLayout = findViewById(R.id.ifscLayout);

        // Started last, after every field is bound; the request carries no parameters.
        new ApiRequestTask(this, ApiUrls.DMT_BANK_LIST, new HashMap<String, String>(),
                new BeneficiaryListCallback(this, this), Boolean.TRUE).execute();
    }
}
