package com.fennotro.RechargeBillPayment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.fennotro.quick_payee.R;

import app.api.ApiUrls;
import app.api.VolleySingleton;
import app.recharge.billing.CreditCardConfirmErrorListener;
import app.recharge.billing.CreditCardRequest2;
import app.recharge.billing.CreditCardConfirmSuccessListener;

/**
 * Shows the credit card bill to pay; Confirm posts it and hands the server's reply back to CreditCard.
 */
public class CreditCardConfirm extends AppCompatActivity {

    /** The screen and the progress dialog of its payment request. */
    public static class CreditCardConfirmHolder {
        public final CreditCardConfirm confirmScreen;
        public final Dialog dialog;

        public CreditCardConfirmHolder(CreditCardConfirm confirmScreen, Dialog dialog) {
            this.confirmScreen = confirmScreen;
            this.dialog = dialog;
        }
    }

    /** The button row, hidden while the payment request runs. */
    public View progressBar;
    public String mobile, operator, amount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_form_confirm);
        getSupportActionBar().setTitle(R.string.credit_card);
        mobile = getIntent().getStringExtra("Mobile");
        operator = getIntent().getStringExtra("Operator");
        amount = getIntent().getStringExtra("Amount");
        ((TextView) findViewById(R.id.tvOperator)).setText(getIntent().getStringExtra("OperatorName"));
        ((TextView) findViewById(R.id.tvNumber)).setText(mobile);
        ((TextView) findViewById(R.id.tvAmount)).setText(getString(R.string.rupee) + " " + amount);
        progressBar = findViewById(R.id.buttonLayout);
        findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressBar.setVisibility(View.GONE);
                CreditCardConfirmHolder holder = new CreditCardConfirmHolder(CreditCardConfirm.this, ProgressDialog.show(CreditCardConfirm.this, null, getString(R.string.please_wait), true, false));
                VolleySingleton.getInstance(CreditCardConfirm.this).getRequestQueue().add(new CreditCardRequest2(holder, Request.Method.POST, ApiUrls.CREDIT_CARD_PAYMENT,
                        new CreditCardConfirmSuccessListener(holder), new CreditCardConfirmErrorListener(holder, ApiUrls.CREDIT_CARD_PAYMENT)));
            }
        });
    }
}
