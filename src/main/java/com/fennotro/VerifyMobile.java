package com.fennotro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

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
        String mobile = mobileInput.getText().toString().trim();
        if (mobile.equals("")) {
            mobileInput.setError(getString(R.string.please_enter_mobile_number));
            mobileInput.requestFocus();
        } else if (mobile.length() != 10) {
            mobileInput.setError(getString(R.string.please_enter_valid_mobile_number));
            mobileInput.requestFocus();
        } else {
            startActivity(otpScreen().putExtra("MobileNumber", mobile));
        }
    }

    /** The OTP screen the number goes on to. */
    protected Intent otpScreen() {
        return new Intent(this, VerifyOTP.class);
    }
}
