/*
 * Reads the number and refer code from the launching intent and sends the code as soon as the
 * screen is created. It gives the OtpScreen base a resend timer and a sign-in listener, each built
 * around this activity.
 */
package com.fennotro;

import android.os.Bundle;
import android.os.CountDownTimer;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.firebase.auth.AuthResult;

import app.OtpResendTimer;
import app.OtpVerifyCallback;

/**
 * Registration: verifies the new customer's mobile number ("MobileNumber", with "ReferCode") by
 * OTP, then opens MobileNumberVerified.
 */
public class CustomerVerifyMobileOTP extends OtpScreen {
    public String referCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mobileNumber = getIntent().getStringExtra("MobileNumber");
        // getStringExtra returns null when the extra is absent, and that null replaces the
        // empty-string default.
        referCode = getIntent().getStringExtra("ReferCode");
        sendCode();
    }

    @Override
    protected CountDownTimer newTimer() {
        return new OtpResendTimer(this, totalTime, 1000);
    }

    @Override
    protected OnCompleteListener<AuthResult> newSignInListener() {
        return new OtpVerifyCallback(this);
    }
}
