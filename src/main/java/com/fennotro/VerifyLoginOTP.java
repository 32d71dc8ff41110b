/*
 * Signs in with an OTP sent to the login's mobile number, using OtpScreen for the sending and the
 * checking. onCreate takes the username and password from the intent and uses the username as the
 * number before it sends the code. The subclass hooks supply a LoginOtpTimer and a
 * LoginOtpCallback, which handles the result of the sign-in.
 */
package com.fennotro;

import android.os.Bundle;
import android.os.CountDownTimer;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.firebase.auth.AuthResult;

import app.LoginOtpCallback;
import app.LoginOtpTimer;

/**
 * Login by OTP: verifies the login's mobile number ("username", with "password"), then stores the
 * login and routes on.
 */
public class VerifyLoginOTP extends OtpScreen {
    /**
     * Both are kept on the screen for the sign-in callback, which is given this screen.
     */
    public String username = "", password = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        username = getIntent().getStringExtra("username");
        password = getIntent().getStringExtra("password");
        // Must be set before sendCode, which sends to mobileNumber.
        mobileNumber = username;
        sendCode();
    }

    @Override
    protected CountDownTimer newTimer() {
        // Ticks every 1000 ms over OtpScreen's totalTime.
        return new LoginOtpTimer(this, totalTime, 1000);
    }

    @Override
    protected OnCompleteListener<AuthResult> newSignInListener() {
        return new LoginOtpCallback(this);
    }
}
