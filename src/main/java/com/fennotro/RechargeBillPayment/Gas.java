package com.fennotro.RechargeBillPayment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.quick_payee.R;
import com.google.android.material.snackbar.Snackbar;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.HashMap;

import app.AppUtils;
import app.api.ApiRequestTask;
import app.api.ApiResponseListener;
import app.api.ApiUrls;
import app.api.CryptoUtils;
import app.api.Operator;
import app.api.OperatorAdapter;
import app.api.RecentRechargeListener;
import app.api.ResponseCode;
import app.api.ServiceTypeTask;
import app.recharge.billing.GasHistoryListener;
import app.recharge.billing.GasOperatorClickListener;
import app.recharge.billing.GasResetListener;

/**
 * Gas bill: provider, consumer number, mobile and amount lead to GasBillConfirm. Recent gas bills
 * are listed below the form.
 */
public class Gas extends AppCompatActivity implements ApiResponseListener, RecentRechargeListener {

    public TextView operatorIdView;
    public EditText providerInput, consumerNumberInput, mobileInput, amountInput;
    public LinearLayout rootLayout, recentRechargeLayout;
    public ArrayList<Operator> operators = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gas);
        getSupportActionBar().setTitle(R.string.gas);
        rootLayout = findViewById(R.id.linearLayout);
        recentRechargeLayout = findViewById(R.id.recent_recharge_layout);
        operatorIdView = findViewById(R.id.txtOperatorID);
        providerInput = findViewById(R.id.txtProvider);
        consumerNumberInput = findViewById(R.id.txtConsumerNumber);
        mobileInput = findViewById(R.id.txtCustomerMobileNumber);
        amountInput = findViewById(R.id.txtAmount);

        providerInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListView listView = new ListView(Gas.this);
                listView.setAdapter(new OperatorAdapter(Gas.this, operators, new ArrayList<>()));
                AlertDialog dialog = new AlertDialog.Builder(Gas.this).setTitle(R.string.select_provider).setView(listView).create();
                dialog.show();
                listView.setOnItemClickListener(new GasOperatorClickListener(Gas.this, listView, dialog));
            }
        });
        findViewById(R.id.btnProceed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onProceedClick();
            }
        });

        new ApiRequestTask(this, ApiUrls.GAS_OPERATOR_LIST, new HashMap<String, String>(), this, Boolean.TRUE).execute();
        HashMap<String, String> params = new HashMap<>();
        params.put("service_type", CryptoUtils.encrypt("7"));
        new ServiceTypeTask(this, this, params).load();
    }

    /** The provider list. */
    @Override
    public void onResponse(String response, boolean isError) {
        if (isError) {
            return;
        }
        try {
            JSONArray list = new JSONArray(response);
            for (int i = 0; i < list.length(); i++) {
                operators.add(new Operator(list.getJSONObject(i).getString("operator_id"), list.getJSONObject(i).getString("operator_name")));
            }
        } catch (Exception e) {
            Snackbar.make(rootLayout, R.string.package_not_assigned_please_contact_admin, Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public void onRecentRechargesLoaded(ArrayList<HashMap<String, String>> recentRecharges) {
        recentRechargeLayout.removeAllViews();
        for (HashMap<String, String> item : recentRecharges) {
            AppUtils.addRecentRechargeRow(this, recentRechargeLayout, item)
                    .setOnClickListener(new GasHistoryListener(this, item.get("status"), item.get("recharge_id")));
        }
    }

    public void onProceedClick() {
        String id = operatorIdView.getText().toString().trim();
        String mobile = mobileInput.getText().toString().trim();
        if (id.equals("") || id.equals("0")) {
            Snackbar.make(rootLayout, R.string.please_select_provider, Snackbar.LENGTH_LONG).show();
        } else if (consumerNumberInput.getText().toString().trim().isEmpty()) {
            consumerNumberInput.setError(getString(R.string.please_enter_consumer_number));
        } else if (mobile.isEmpty()) {
            mobileInput.setError(getString(R.string.please_enter_mobile_number));
        } else if (mobile.length() != 10) {
            mobileInput.setError(getString(R.string.please_enter_valid_mobile_number));
        } else if (AppUtils.amountOf(amountInput).signum() <= 0) {
            amountInput.setError(getString(R.string.please_enter_amount));
        } else {
            Intent intent = new Intent(this, GasBillConfirm.class);
            intent.putExtra("Operator", providerInput.getText().toString());
            intent.putExtra("OperatorID", id);
            intent.putExtra("Number", consumerNumberInput.getText().toString().trim());
            intent.putExtra("CustomerMobileNumber", mobile);
            intent.putExtra("Amount", amountInput.getText().toString().trim());
            startActivityForResult(intent, 4001);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4001 && resultCode == RESULT_OK && data != null) {
            String response = data.getStringExtra("Response");
            if (ResponseCode.REQUEST_SUBMITTED.toString().equals(response)) {
                View view = AppUtils.submittedDialogView(this, R.string.bill_payment_request_submitted, consumerNumberInput.getText().toString().trim(),
                        providerInput.getText().toString(), data.getStringExtra("Amount"));
                AlertDialog dialog = new AlertDialog.Builder(this).setView(view).setCancelable(false).create();
                dialog.show();
                view.findViewById(R.id.btnOk).setOnClickListener(new GasResetListener(this, dialog));
            } else {
                Snackbar.make(rootLayout, AppUtils.responseMessage(response), Snackbar.LENGTH_LONG).show();
            }
        }
    }
}
