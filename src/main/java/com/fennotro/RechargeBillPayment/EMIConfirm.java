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
import app.recharge.billing.EmiConfirmErrorListener;
import app.recharge.billing.EmiConfirmRequest;
import app.recharge.billing.EmiConfirmSuccessListener;

/**
 * Shows the EMI to pay; Confirm posts it and hands the server's reply back to EMI.
 */
public class EMIConfirm extends AppCompatActivity {

    /** The screen and the progress dialog of its payment request. */
    public static class EmiConfirmContext {
        public final EMIConfirm activity;
        public final Dialog progressDialog;

        public EmiConfirmContext(EMIConfirm activity, Dialog progressDialog) {
            this.activity = activity;
            this.progressDialog = progressDialog;
        }
    }

    /** The button row, hidden while the payment request runs. */
    public View loadingView;
    public String mobile, operator, amount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_form_confirm);
        getSupportActionBar().setTitle(R.string.emi);
        mobile = getIntent().getStringExtra("Mobile");
        operator = getIntent().getStringExtra("Operator");
        amount = getIntent().getStringExtra("Amount");
        ((TextView) findViewById(R.id.tvOperator)).setText(getIntent().getStringExtra("OperatorName"));
        ((TextView) findViewById(R.id.tvNumber)).setText(mobile);
        ((TextView) findViewById(R.id.tvAmount)).setText(getString(R.string.rupee) + " " + amount);
        loadingView = findViewById(R.id.buttonLayout);
        findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.setVisibility(View.GONE);
                EmiConfirmContext holder = new EmiConfirmContext(EMIConfirm.this, ProgressDialog.show(EMIConfirm.this, null, getString(R.string.please_wait), true, false));
                VolleySingleton.getInstance(EMIConfirm.this).getRequestQueue().add(new EmiConfirmRequest(holder, Request.Method.POST, ApiUrls.EMI_PAYMENT,
                        new EmiConfirmSuccessListener(holder), new EmiConfirmErrorListener(holder, ApiUrls.EMI_PAYMENT)));
            }
        });
    }
}
