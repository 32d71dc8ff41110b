/*
 * Fills in BillConfirmActivity for DTH. After the shared setup it shows the customer name from the
 * extras and reports service type "4". It reads the amount from the editable field each time
 * rupees() is called, so it returns whatever the field holds at that moment. setMenuListeners
 * wires the wallet row and the payment row of the menu dialog.
 */
package com.fennotro.RechargeBillPayment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fennotro.quick_payee.R;

import app.recharge.billing.DTHAddMoneyClickListener;
import app.recharge.billing.DTHPayClickListener;

/**
 * The DTH subscriber found for the number, with the recharge amount still editable; pays it from
 * the wallet or through the gateway.
 */
public class DTHCustomerInfo extends BillConfirmActivity {

    public TextView amountInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        onCreate(savedInstanceState, R.string.dth);
        amountInput = findViewById(R.id.txtAmount);
        ((TextView) findViewById(R.id.tvDetail)).setText(getIntent().getStringExtra("CustomerName"));
    }

    @Override
    public String serviceType() {
        return "4";
    }

    @Override
    public String rupees() {
        // The value is trimmed but not checked here, so an empty field gives "".
        return amountInput.getText().toString().trim();
    }

    @Override
    public void setMenuListeners(AlertDialog dialog, TextView balanceView, View rlWallet, View rlPayment) {
        rlWallet.setOnClickListener(new DTHAddMoneyClickListener(this, dialog, balanceView));
        // The payment row's listener gets the dialog, while the wallet row's also gets the balance
        // view.
        rlPayment.setOnClickListener(new DTHPayClickListener(this, dialog));
    }
}
