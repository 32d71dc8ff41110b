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
import app.recharge.billing.WaterErrorListener2;
import app.recharge.billing.WaterPaymentRequest;
import app.recharge.billing.WaterSuccessListener;

/**
 * Shows the water bill to pay; Confirm posts it and hands the server's reply back to Water.
 */
public class WaterConfirm extends AppCompatActivity {

    /** The screen and the progress dialog of its payment request. */
    public static class WaterConfirmHolder {
        public final WaterConfirm owner;
        public final Dialog dialog;

        public WaterConfirmHolder(WaterConfirm owner, Dialog dialog) {
            this.owner = owner;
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
        getSupportActionBar().setTitle(R.string.water);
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
                WaterConfirmHolder holder = new WaterConfirmHolder(WaterConfirm.this, ProgressDialog.show(WaterConfirm.this, null, getString(R.string.please_wait), true, false));
                VolleySingleton.getInstance(WaterConfirm.this).getRequestQueue().add(new WaterPaymentRequest(holder, Request.Method.POST, ApiUrls.WATER_BILL_PAYMENT,
                        new WaterSuccessListener(holder), new WaterErrorListener2(holder, ApiUrls.WATER_BILL_PAYMENT)));
            }
        });
    }
}
