/*
 * Verifies the mobile number for password recovery by OTP, using OtpScreen. It takes the number
 * from "MobileNumber" and sends the code. ForgotPasswordCallback handles the sign-in result.
 */
package com.fennotro;

import android.os.Bundle;
import android.os.CountDownTimer;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.firebase.auth.AuthResult;

import app.ForgotPasswordCallback;
import app.VerifyOtpTimer;

/**
 * Forgot password: verifies the mobile number ("MobileNumber") by OTP, then opens ForgotPassword.
 */
public class VerifyOTP extends OtpScreen {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before sendCode, which sends to this number.
        mobileNumber = getIntent().getStringExtra("MobileNumber");
        sendCode();
    }

    @Override
    protected CountDownTimer newTimer() {
        // Ticks every 1000 ms over OtpScreen's totalTime.
        return new VerifyOtpTimer(this, totalTime, 1000);
    }

    @Override
    protected OnCompleteListener<AuthResult> newSignInListener() {
        return new ForgotPasswordCallback(this);
    }
}
