/*
 * Confirms an insurance premium passed on from Insurance. It shows the customer name with the
 * policy date and locks the amount field. It reports service type "8" and the amount to
 * BillConfirmActivity, and gives the wallet and gateway rows of its payment menu the insurance
 * listeners.
 */
package com.fennotro.RechargeBillPayment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fennotro.quick_payee.R;

import app.recharge.billing.InsuranceAddMoneyClickListener;
import app.recharge.billing.InsurancePayClickListener;

/**
 * The insurance premium to pay, from the wallet or through the gateway; the policy date goes with
 * it as other_value.
 */
public class InsuranceConfirm extends BillConfirmActivity {

    public String amount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Goes through BillConfirmActivity's two-argument onCreate with the title, rather than a
        // plain super call.
        onCreate(savedInstanceState, R.string.insurance);
        amount = getIntent().getStringExtra("Amount");
        // The inherited otherValue field carries the policy date with the payment.
        otherValue = getIntent().getStringExtra("Date");
        // The amount arrives from the form and cannot be edited on this screen.
        findViewById(R.id.txtAmount).setEnabled(false);
        ((TextView) findViewById(R.id.tvDetail)).setText(getIntent().getStringExtra("CustomerName") + ", " + otherValue);
    }

    @Override
    public String serviceType() {
        return "8";
    }

    @Override
    public String rupees() {
        return amount;
    }

    @Override
    public void setMenuListeners(AlertDialog dialog, TextView balanceView, View rlWallet, View rlPayment) {
        rlWallet.setOnClickListener(new InsuranceAddMoneyClickListener(this, dialog, balanceView));
        rlPayment.setOnClickListener(new InsurancePayClickListener(this, dialog));
    }
}
