/*
 * Runs the gas bill form on RecentRechargeFormActivity. onCreate binds the views, makes the
 * provider field open the picker, and loads the gas operators and the recent recharges of service
 * type "7", the same type GasBillConfirm reports. Proceed checks provider, consumer number, mobile
 * and amount in that order. When all pass, it opens GasBillConfirm with code 4001 and the trimmed
 * values, and that screen's result comes back in onActivityResult as the bill payment notice.
 */
package com.fennotro.RechargeBillPayment;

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

import app.AppUtils;
import app.api.ApiUrls;
import app.recharge.billing.GasHistoryListener;
import app.recharge.billing.GasOperatorClickListener;
import app.recharge.billing.GasResetListener;

/**
 * Gas bill: provider, consumer number, mobile and amount lead to GasBillConfirm. Recent gas bills
 * are listed below the form.
 */
public class Gas extends RecentRechargeFormActivity {

    /**
     * Holds the picked provider's id as text; "" or "0" counts as none picked.
     */
    public TextView operatorIdView;
    public EditText providerInput, consumerNumberInput, mobileInput, amountInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUpForm(R.layout.activity_gas, R.string.gas);
        operatorIdView = findViewById(R.id.txtOperatorID);
        providerInput = findViewById(R.id.txtProvider);
        consumerNumberInput = findViewById(R.id.txtConsumerNumber);
        mobileInput = findViewById(R.id.txtCustomerMobileNumber);
        amountInput = findViewById(R.id.txtAmount);
        pickOperatorOn(providerInput, R.string.select_provider);
        loadOperators(ApiUrls.GAS_OPERATOR_LIST);
        loadRecentRecharges("7");
    }

    @Override
    protected AdapterView.OnItemClickListener operatorPickedListener(ListView listView, AlertDialog dialog) {
        return new GasOperatorClickListener(this, listView, dialog);
    }

    @Override
    protected View.OnClickListener historyListener(String status, String rechargeId) {
        return new GasHistoryListener(this, status, rechargeId);
    }

    @Override
    protected View.OnClickListener resetListener(AlertDialog dialog) {
        return new GasResetListener(this, dialog);
    }

    @Override
    public void onProceedClick() {
        String id = operatorIdView.getText().toString().trim();
        String mobile = mobileInput.getText().toString().trim();
        // The checks stop at the first failure, so only one error shows at a time.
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
            // The extras carry the trimmed values checked above, and GasBillConfirm reads Amount
            // and CustomerMobileNumber from them.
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
        // Only an OK result with data for code 4001 is shown. The amount comes from the returned
        // data, and the number and provider come from this form.
        if (requestCode == 4001 && resultCode == RESULT_OK && data != null) {
            showPaymentResult(data.getStringExtra("Response"), R.string.bill_payment_request_submitted, consumerNumberInput.getText().toString().trim(),
                    providerInput.getText().toString(), data.getStringExtra("Amount"));
        }
    }
}
