/*
 * Validates the mobile number first, then the email id, with MemberRegistration's own checks, and
 * marks the first field that fails. Only when both pass does it start MemberRegistration with the
 * trimmed values and close itself.
 */
package com.fennotro.HomeMenu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.quick_payee.R;

/**
 * Takes the new member's mobile number and email id and, once they pass MemberRegistration's rules,
 * leads on to MemberRegistration with them.
 */
public class MobileVerification extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_verification);
        // Declared final so the anonymous click listener can read them.
        final EditText txtMobileNumber = findViewById(R.id.txtMobileNumber);
        final EditText txtEmailID = findViewById(R.id.txtEmailID);
        findViewById(R.id.btnContinue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // MemberRegistration locks both fields, so they pass its rules here first.
                int mobileError = MemberRegistration.mobileNumberError(txtMobileNumber);
                int emailError = MemberRegistration.emailIdError(txtEmailID);
                // Each check returns a string resource id, or 0 when the field passes. The mobile
                // number is tested first, so when both fields are wrong only its error shows.
                if (mobileError != 0) {
                    txtMobileNumber.setError(getString(mobileError));
                    txtMobileNumber.requestFocus();
                } else if (emailError != 0) {
                    txtEmailID.setError(getString(emailError));
                    txtEmailID.requestFocus();
                } else {
                    startActivity(new Intent(MobileVerification.this, MemberRegistration.class)
                            .putExtra("MobileNumber", txtMobileNumber.getText().toString().trim())
                            .putExtra("EmailID", txtEmailID.getText().toString().trim()));
                    // finish() removes this screen, so back from MemberRegistration does not come
                    // here.
                    finish();
                }
            }
        });
    }
}
