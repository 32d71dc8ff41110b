/*
 * Fills in BillConfirmActivity for gas. After the shared setup it takes the amount from the
 * extras, disables the amount field and shows the customer mobile. It reports service type "7" and
 * wires the wallet row and the payment row of the menu dialog.
 */
package com.fennotro.RechargeBillPayment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fennotro.quick_payee.R;

import app.recharge.billing.GasBalanceClickListener;
import app.recharge.billing.GasPayClickListener;

/**
 * The gas bill to pay, from the wallet or through the gateway.
 */
public class GasBillConfirm extends BillConfirmActivity {

    public String amount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        onCreate(savedInstanceState, R.string.gas);
        // rupees() returns this extra, not the field's text, and the field is disabled so it
        // cannot be edited here.
        amount = getIntent().getStringExtra("Amount");
        findViewById(R.id.txtAmount).setEnabled(false);
        ((TextView) findViewById(R.id.tvDetail)).setText(getIntent().getStringExtra("CustomerMobileNumber"));
    }

    @Override
    public String serviceType() {
        return "7";
    }

    @Override
    public String rupees() {
        return amount;
    }

    @Override
    public void setMenuListeners(AlertDialog dialog, TextView balanceView, View rlWallet, View rlPayment) {
        rlWallet.setOnClickListener(new GasBalanceClickListener(this, dialog, balanceView));
        // The wallet row's listener also gets the balance view, while the payment row's gets only
        // the dialog.
        rlPayment.setOnClickListener(new GasPayClickListener(this, dialog));
    }
}
