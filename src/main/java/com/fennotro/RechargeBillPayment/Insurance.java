package com.fennotro.RechargeBillPayment;

import android.app.DatePickerDialog;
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
import java.util.Calendar;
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
import app.recharge.billing.InsuranceDateSetListener;
import app.recharge.billing.InsuranceHistoryClickListener;
import app.recharge.billing.InsuranceItemClickListener;
import app.recharge.billing.InsuranceResetClickListener;

/**
 * Insurance premium: insurer, policy number, customer name, date and amount lead to
 * InsuranceConfirm. Recent insurance payments are listed below the form.
 */
public class Insurance extends AppCompatActivity implements ApiResponseListener, RecentRechargeListener {

    public TextView operatorId, date;
    public EditText policyNumber, operatorName, customerName, amountInput;
    public LinearLayout rootLayout, recentRechargeLayout;
    public ArrayList<Operator> operators = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance);
        getSupportActionBar().setTitle(R.string.insurance);
        rootLayout = findViewById(R.id.linearLayout);
        recentRechargeLayout = findViewById(R.id.recent_recharge_layout);
        operatorId = findViewById(R.id.txtOperatorID);
        operatorName = findViewById(R.id.txtOperator);
        policyNumber = findViewById(R.id.txtPolicyNumber);
        customerName = findViewById(R.id.txtCustomerName);
        date = findViewById(R.id.txtDate);
        amountInput = findViewById(R.id.txtAmount);

        operatorName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ListView listView = new ListView(Insurance.this);
                listView.setAdapter(new OperatorAdapter(Insurance.this, operators, new ArrayList<>()));
                AlertDialog dialog = new AlertDialog.Builder(Insurance.this).setTitle(R.string.select_insurer).setView(listView).create();
                dialog.show();
                listView.setOnItemClickListener(new InsuranceItemClickListener(Insurance.this, listView, dialog));
            }
        });
        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar calendar = Calendar.getInstance();
                new DatePickerDialog(Insurance.this, new InsuranceDateSetListener(Insurance.this), calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        findViewById(R.id.btnProceed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onProceedClick();
            }
        });

        new ApiRequestTask(this, ApiUrls.INSURANCE_OPERATOR_LIST, new HashMap<String, String>(), this, Boolean.TRUE).execute();
        HashMap<String, String> params = new HashMap<>();
        params.put("service_type", CryptoUtils.encrypt("8"));
        new ServiceTypeTask(this, this, params).load();
    }

    /** The insurer list. */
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
                    .setOnClickListener(new InsuranceHistoryClickListener(this, item.get("status"), item.get("recharge_id")));
        }
    }

    public void onProceedClick() {
        String id = operatorId.getText().toString().trim();
        if (id.equals("") || id.equals("0")) {
            Snackbar.make(rootLayout, R.string.please_select_operator, Snackbar.LENGTH_LONG).show();
        } else if (policyNumber.getText().toString().trim().isEmpty()) {
            policyNumber.setError(getString(R.string.please_enter_policy_number));
        } else if (customerName.getText().toString().trim().isEmpty()) {
            customerName.setError(getString(R.string.please_enter_customer_name));
        } else if (date.getText().toString().isEmpty()) {
            Snackbar.make(rootLayout, R.string.please_select_date, Snackbar.LENGTH_LONG).show();
        } else if (AppUtils.amountOf(amountInput).signum() <= 0) {
            amountInput.setError(getString(R.string.please_enter_amount));
        } else {
            Intent intent = new Intent(this, InsuranceConfirm.class);
            intent.putExtra("Operator", operatorName.getText().toString());
            intent.putExtra("OperatorID", id);
            intent.putExtra("Number", policyNumber.getText().toString().trim());
            intent.putExtra("CustomerName", customerName.getText().toString().trim());
            intent.putExtra("Date", date.getText().toString());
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
                View view = AppUtils.submittedDialogView(this, R.string.bill_payment_request_submitted, policyNumber.getText().toString().trim(),
                        operatorName.getText().toString(), data.getStringExtra("Amount"));
                AlertDialog dialog = new AlertDialog.Builder(this).setView(view).setCancelable(false).create();
                dialog.show();
                view.findViewById(R.id.btnOk).setOnClickListener(new InsuranceResetClickListener(this, dialog));
            } else {
                Snackbar.make(rootLayout, AppUtils.responseMessage(response), Snackbar.LENGTH_LONG).show();
            }
        }
    }
}
