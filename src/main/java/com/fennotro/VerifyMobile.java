/*
 * Starts password recovery by taking the customer's mobile number. onContinueClick checks the
 * number with MemberRegistration.mobileNumberError. On an error it shows the message on the field;
 * otherwise it opens the screen from otpScreen and passes the trimmed number as "MobileNumber".
 */
package com.fennotro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.HomeMenu.MemberRegistration;
import com.fennotro.quick_payee.R;

/**
 * Forgot password: takes the mobile number, checked as the login screen checks it, and leads on
 * to VerifyOTP with it ("MobileNumber").
 */
public class VerifyMobile extends AppCompatActivity {
    public EditText mobileInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_mobile);
        mobileInput = findViewById(R.id.txtMobileNumber);
    }

    public void onContinueClick(View view) {
        // The result is 0 for a valid number, and otherwise a string resource id for the message.
        int error = MemberRegistration.mobileNumberError(mobileInput);
        if (error != 0) {
            mobileInput.setError(getString(error));
            mobileInput.requestFocus();
        } else {
            // This screen stays open, so back from the OTP screen returns here.
            startActivity(otpScreen().putExtra("MobileNumber", mobileInput.getText().toString().trim()));
        }
    }

    /** The OTP screen the number goes on to. */
    protected Intent otpScreen() {
        return new Intent(this, VerifyOTP.class);
    }
}
