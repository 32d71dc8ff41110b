/*
 * Opens an empty broadband screen and at once shows a message dialog over it. The dialog's OK
 * button, through BroadbandCloseListener, is the only way out.
 */
package com.fennotro.RechargeBillPayment;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.quick_payee.R;

import app.recharge.billing.BroadbandCloseListener;

/**
 * Broadband bill payment: the service is not offered yet, so the screen shows a notice whose
 * button closes it.
 */
public class Broadband extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_broadband);
        getSupportActionBar().setTitle(R.string.broadband);

        // Inflated without a parent because the dialog, not the activity layout, holds this view.
        View view = getLayoutInflater().inflate(R.layout.dialog_message, null);
        // Not cancelable, so Back and taps outside do not dismiss it and the OK button must be
        // used.
        AlertDialog dialog = new AlertDialog.Builder(this).setView(view).setCancelable(false).create();
        ((TextView) view.findViewById(R.id.tvMessage)).setText(R.string.service_coming_soon);
        Button btnOk = view.findViewById(R.id.btnOk);
        btnOk.setOnClickListener(new BroadbandCloseListener(this, dialog));
        dialog.show();
    }
}
