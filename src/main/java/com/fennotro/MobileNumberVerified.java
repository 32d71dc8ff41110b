/*
 * Confirmation step after a mobile number is verified. onCreate reads the "MobileNumber" and
 * "ReferCode" extras, and the next-button handler forwards both unchanged to Registration1 and
 * closes this screen.
 */
package com.fennotro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.fennotro.quick_payee.R;

import app.network.NetworkUtils;
import app.api.ViewUtils;

public class MobileNumberVerified extends AppCompatActivity {

    public LinearLayout linearLayout;
    public Button nextButton;

    /**
     * Both default to empty strings, which are forwarded as they are when the launching intent
     * lacks either extra.
     */
    public String MobileNumber = "", ReferCode = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_number_verified);

        linearLayout = findViewById(R.id.linearLayout);
        nextButton = findViewById(R.id.btnNext);
        ViewUtils.applyClickEffect(nextButton);

        Intent intent = getIntent();
        // Both extras must be present; if only one is, neither is read.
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
        // Finishing removes this screen from the back stack, so pressing back in Registration1
        // does not return here.
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!NetworkUtils.isConnected(this)) {
            Snackbar.make(linearLayout, R.string.no_internet, Snackbar.LENGTH_LONG).show();
        }
    }

}
