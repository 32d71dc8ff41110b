/*
 * Builds the confirm screen shared by the bill forms. onCreate reads the Mobile, Operator and
 * Amount extras into the public fields and shows them, hands the button row to the subclass, then
 * wires Confirm. A tap on Confirm hides the row and calls requestPayment with a new progress
 * dialog. Subclasses therefore only supply the title, keep the row and send their own request.
 */
package com.fennotro.RechargeBillPayment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.quick_payee.R;

/**
 * What WaterConfirm, CreditCardConfirm and EMIConfirm share: the bill shown from the form's
 * extras, and Confirm, which hides the button row and sends the screen's payment request; its
 * listeners show the row again and hand the server's reply back to the form.
 */
public abstract class BillFormConfirmActivity extends AppCompatActivity {

    /**
     * Each is read once from the launching intent in onCreate and is null when that extra is
     * absent.
     */
    public String mobile, operator, amount;

    /** The title of the screen. */
    public abstract int titleId();

    /** Keeps the button row in the field through which the screen's listeners show it again. */
    public abstract void setButtonRow(View buttonRow);

    /** Sends the payment request, whose listeners close the progress dialog. */
    public abstract void requestPayment(Dialog progressDialog);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_form_confirm);
        getSupportActionBar().setTitle(titleId());
        mobile = getIntent().getStringExtra("Mobile");
        operator = getIntent().getStringExtra("Operator");
        amount = getIntent().getStringExtra("Amount");
        ((TextView) findViewById(R.id.tvOperator)).setText(getIntent().getStringExtra("OperatorName"));
        ((TextView) findViewById(R.id.tvNumber)).setText(mobile);
        ((TextView) findViewById(R.id.tvAmount)).setText(getString(R.string.rupee) + " " + amount);
        // The row is handed over before Confirm is wired, so the subclass field its listeners use
        // is set before any request can start.
        final View buttonRow = findViewById(R.id.buttonLayout);
        setButtonRow(buttonRow);
        findViewById(R.id.btnConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is hidden first so Confirm cannot be tapped again while the request
                // runs.
                buttonRow.setVisibility(View.GONE);
                // The dialog is indeterminate and not cancelable, so Back does not close it and
                // only the request's listeners do.
                requestPayment(ProgressDialog.show(BillFormConfirmActivity.this, null, getString(R.string.please_wait), true, false));
            }
        });
    }
}
