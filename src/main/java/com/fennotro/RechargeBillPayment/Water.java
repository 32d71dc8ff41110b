package com.fennotro.RechargeBillPayment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.fennotro.quick_payee.R;

import app.AppUtils;
import app.api.ApiUrls;
import app.api.Operator;
import app.api.ResponseCode;
import app.api.VolleySingleton;
import app.recharge.billing.WaterCloseListener;
import app.recharge.billing.WaterErrorListener;
import app.recharge.billing.WaterOperatorsCallback;
import app.recharge.billing.WaterParamsRequest;

/**
 * Water bill: loads the operators into a spinner, takes the consumer number and amount, and opens
 * WaterConfirm, whose reply ends in a notice that closes the screen.
 */
public class Water extends AppCompatActivity {

    /** The screen and the progress dialog of its operator-list request. */
    public static class WaterRequestContext {
        public final Water water;
        public final Dialog dialog;

        public WaterRequestContext(Water water, Dialog dialog) {
            this.water = water;
            this.dialog = dialog;
        }
    }

    public Spinner operatorSpinner;
    public EditText numberInput, amountInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_form);
        getSupportActionBar().setTitle(R.string.water);
        operatorSpinner = findViewById(R.id.spOperator);
        numberInput = findViewById(R.id.txtNumber);
        amountInput = findViewById(R.id.txtAmount);
        Button btnProceed = findViewById(R.id.btnProceed);
        btnProceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onProceedClick();
            }
        });

        WaterRequestContext requestContext = new WaterRequestContext(this, ProgressDialog.show(this, null, getString(R.string.please_wait), true, false));
        VolleySingleton.getInstance(this).getRequestQueue().add(new WaterParamsRequest(requestContext, Request.Method.POST, ApiUrls.WATER_OPERATOR_LIST,
                new WaterOperatorsCallback(requestContext), new WaterErrorListener(requestContext, ApiUrls.WATER_OPERATOR_LIST)));
    }

    public void onProceedClick() {
        Operator operator = (Operator) operatorSpinner.getSelectedItem();
        String number = numberInput.getText().toString().trim();
        String amount = amountInput.getText().toString().trim();
        if (operator == null) {
            Toast.makeText(this, R.string.please_select_operator, Toast.LENGTH_LONG).show();
        } else if (number.isEmpty()) {
            numberInput.setError(getString(R.string.please_enter_consumer_number));
        } else if (amount.isEmpty() || Double.parseDouble(amount) <= 0) {
            amountInput.setError(getString(R.string.please_enter_amount));
        } else {
            Intent intent = new Intent(this, WaterConfirm.class);
            intent.putExtra("Mobile", number);
            intent.putExtra("Operator", operator.operatorId);
            intent.putExtra("OperatorName", operator.operatorName);
            intent.putExtra("Amount", amount);
            startActivityForResult(intent, 3001);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3001 && resultCode == RESULT_OK && data != null) {
            String response = data.getStringExtra("Response");
            if (ResponseCode.REQUEST_SUBMITTED.toString().equals(response)) {
                View view = getLayoutInflater().inflate(R.layout.dialog_message, null);
                ((TextView) view.findViewById(R.id.tvMessage)).setText(R.string.bill_payment_request_submitted);
                AlertDialog dialog = new AlertDialog.Builder(this).setView(view).setCancelable(false).create();
                view.findViewById(R.id.btnOk).setOnClickListener(new WaterCloseListener(this, dialog));
                dialog.show();
            } else {
                Toast.makeText(this, AppUtils.responseMessage(response), Toast.LENGTH_LONG).show();
            }
        }
    }
}
