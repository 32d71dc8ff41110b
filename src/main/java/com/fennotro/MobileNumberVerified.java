package com.fennotro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import b.b.c.i_2;

import com.google.android.material.snackbar.Snackbar;
import com.fennotro.quick_payee.R;

import d.g.h.s.a.g_2;
import app.api.ViewUtils;

public class MobileNumberVerified extends i_2 {

    public LinearLayout linearLayout;
    public Button nextButton;

    public String MobileNumber = "", ReferCode = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_number_verified);

        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        nextButton = (Button) findViewById(R.id.btnNext);
        ViewUtils.applyFont(nextButton);

        Intent intent = getIntent();
        // Both extras must be present. Otherwise the empty defaults are passed on to
        // Registration1.
        if (intent.hasExtra("MobileNumber") && intent.hasExtra("ReferCode")) {
            MobileNumber = intent.getStringExtra("MobileNumber");
            ReferCode = intent.getStringExtra("ReferCode");
        }
    }

    public void onNextClick(View view) {
        Intent intent = new Intent(MobileNumberVerified.this, Registration1.class);
        intent.putExtra("MobileNumber", MobileNumber);
        intent.putExtra("ReferCode", ReferCode);
        startActivity(intent);
        // Finishing here means Back from Registration1 does not return to this screen.
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!g_2.b(this)) {
            Snackbar.j(linearLayout, R.string.no_internet, Snackbar.LENGTH_LONG).l();
        }
    }

}
