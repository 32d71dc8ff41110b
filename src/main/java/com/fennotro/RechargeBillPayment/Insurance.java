/*
 * Collects an insurance premium payment. A click on the insurer field opens the operator list
 * loaded from the server, and a click on the date field opens a date picker. Proceed checks the
 * fields in a fixed order and passes them to InsuranceConfirm under request code 4001. The confirm
 * screen's result returns through onActivityResult and is shown by the inherited
 * showPaymentResult. Recent payments of service type "8", the same type InsuranceConfirm reports,
 * fill the list below the form.
 */
package com.fennotro.RechargeBillPayment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fennotro.quick_payee.R;
import com.google.android.material.snackbar.Snackbar;

import java.util.Calendar;

import app.AppUtils;
import app.api.ApiUrls;
import app.recharge.billing.InsuranceDateSetListener;
import app.recharge.billing.InsuranceHistoryClickListener;
import app.recharge.billing.InsuranceItemClickListener;
import app.recharge.billing.InsuranceResetClickListener;

/**
 * Insurance premium: insurer, policy number, customer name, date and amount lead to
 * InsuranceConfirm. Recent insurance payments are listed below the form.
 */
public class Insurance extends RecentRechargeFormActivity {

    /**
     * operatorId holds the id of the picked insurer, and the proceed check reads it; operatorName
     * shows the insurer's name.
     */
    public TextView operatorId, date;
    public EditText policyNumber, operatorName, customerName, amountInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setUpForm sets the content view, so it must run before the findViewById lookups below.
        setUpForm(R.layout.activity_insurance, R.string.insurance);
        operatorId = findViewById(R.id.txtOperatorID);
        operatorName = findViewById(R.id.txtOperator);
        policyNumber = findViewById(R.id.txtPolicyNumber);
        customerName = findViewById(R.id.txtCustomerName);
        date = findViewById(R.id.txtDate);
        amountInput = findViewById(R.id.txtAmount);
        pickOperatorOn(operatorName, R.string.select_insurer);
        date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on today's date; Calendar.MONTH is zero-based, as
                // DatePickerDialog expects, so no adjustment is needed.
                Calendar calendar = Calendar.getInstance();
                new DatePickerDialog(Insurance.this, new InsuranceDateSetListener(Insurance.this), calendar.get(Calendar.YEAR),
                        calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        // The operator list and the recent payments are requested separately, and their replies
        // arrive through different callbacks.
        loadOperators(ApiUrls.INSURANCE_OPERATOR_LIST);
        loadRecentRecharges("8");
    }

    @Override
    protected AdapterView.OnItemClickListener operatorPickedListener(ListView listView, AlertDialog dialog) {
        return new InsuranceItemClickListener(this, listView, dialog);
    }

    @Override
    protected View.OnClickListener historyListener(String status, String rechargeId) {
        return new InsuranceHistoryClickListener(this, status, rechargeId);
    }

    @Override
    protected View.OnClickListener resetListener(AlertDialog dialog) {
        return new InsuranceResetClickListener(this, dialog);
    }

    @Override
    public void onProceedClick() {
        String id = operatorId.getText().toString().trim();
        // An empty id or "0" means no insurer has been picked yet.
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
            // These extra keys must match what InsuranceConfirm reads: it uses Amount, Date and
            // CustomerName. The insurer name and the date are passed untrimmed.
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
        // 4001 matches the request code used in onProceedClick; a cancelled or empty result shows
        // nothing.
        if (requestCode == 4001 && resultCode == RESULT_OK && data != null) {
            // The amount shown comes from the result's "Amount" extra, not from the form field.
            showPaymentResult(data.getStringExtra("Response"), R.string.bill_payment_request_submitted, policyNumber.getText().toString().trim(),
                    operatorName.getText().toString(), data.getStringExtra("Amount"));
        }
    }
}
