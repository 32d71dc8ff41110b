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
import app.recharge.billing.CreditCardCloseListener;
import app.recharge.billing.CreditCardErrorListener;
import app.recharge.billing.CreditCardOperatorsCallback;
import app.recharge.billing.CreditCardRequest;

/**
 * Credit card bill: loads the operators into a spinner, takes the card number and amount, and opens
 * CreditCardConfirm, whose reply ends in a notice that closes the screen.
 */
public class CreditCard extends AppCompatActivity {

    /** The screen and the progress dialog of its operator-list request. */
    public static class CreditCardRequestContext {
        public final CreditCard creditCard;
        public final Dialog dialog;

        public CreditCardRequestContext(CreditCard creditCard, Dialog dialog) {
            this.creditCard = creditCard;
            this.dialog = dialog;
        }
    }

    public Spinner operatorSpinner;
    public EditText numberInput, amountInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_form);
        getSupportActionBar().setTitle(R.string.credit_card);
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

        CreditCardRequestContext requestContext = new CreditCardRequestContext(this, ProgressDialog.show(this, null, getString(R.string.please_wait), true, false));
        VolleySingleton.getInstance(this).getRequestQueue().add(new CreditCardRequest(requestContext, Request.Method.POST, ApiUrls.CREDIT_CARD_OPERATOR_LIST,
                new CreditCardOperatorsCallback(requestContext), new CreditCardErrorListener(requestContext, ApiUrls.CREDIT_CARD_OPERATOR_LIST)));
    }

    public void onProceedClick() {
        Operator operator = (Operator) operatorSpinner.getSelectedItem();
        String number = numberInput.getText().toString().trim();
        String amount = amountInput.getText().toString().trim();
        if (operator == null) {
            Toast.makeText(this, R.string.please_select_operator, Toast.LENGTH_LONG).show();
        } else if (number.isEmpty()) {
            numberInput.setError(getString(R.string.please_enter_card_number));
        } else if (amount.isEmpty() || Double.parseDouble(amount) <= 0) {
            amountInput.setError(getString(R.string.please_enter_amount));
        } else {
            Intent intent = new Intent(this, CreditCardConfirm.class);
            intent.putExtra("Mobile", number);
            intent.putExtra("Operator", operator.operatorId);
            intent.putExtra("OperatorName", operator.operatorName);
            intent.putExtra("Amount", amount);
            startActivityForResult(intent, 3002);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3002 && resultCode == RESULT_OK && data != null) {
            String response = data.getStringExtra("Response");
            if (ResponseCode.REQUEST_SUBMITTED.toString().equals(response)) {
                View view = getLayoutInflater().inflate(R.layout.dialog_message, null);
                ((TextView) view.findViewById(R.id.tvMessage)).setText(R.string.bill_payment_request_submitted);
                AlertDialog dialog = new AlertDialog.Builder(this).setView(view).setCancelable(false).create();
                view.findViewById(R.id.btnOk).setOnClickListener(new CreditCardCloseListener(this, dialog));
                dialog.show();
            } else {
                Toast.makeText(this, AppUtils.responseMessage(response), Toast.LENGTH_LONG).show();
            }
        }
    }
}
