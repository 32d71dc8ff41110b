/*
 * A menu screen whose two click handlers each start one help screen; neither calls finish(), so
 * back returns here.
 */
package com.fennotro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.quick_payee.R;

/**
 * Help topics: recharges and bill payments, each opening its help screen.
 */
public class Help extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
    }

    /**
     * The clicked view is taken only to match the click-handler signature and is never read.
     */
    public void onRechargeClick(View view) {
        startActivity(new Intent(this, HelpRecharge.class));
    }

    public void onBillPaymentClick(View view) {
        startActivity(new Intent(this, HelpBillPayment.class));
    }
}
