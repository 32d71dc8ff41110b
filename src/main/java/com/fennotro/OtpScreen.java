/*
 * Verifies a mobile number with a one-time code through Firebase phone authentication and leaves
 * the countdown and the after-sign-in step to subclasses. A subclass sets mobileNumber and calls
 * sendCode, whose callbacks store the verification id and the resend token. onVerifyClick, or
 * automatic verification, then passes a credential to signIn, which hands the result to the
 * subclass's listener. The running timer is kept in timer so onDestroy can cancel it.
 */
package com.fennotro;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.fennotro.quick_payee.R;

import java.util.concurrent.TimeUnit;

import app.api.ViewUtils;

/**
 * What the three OTP screens share: the code is sent to the mobile number by the phone sign-in
 * service, a countdown runs until it may be sent again, and the typed code signs in.
 */
public abstract class OtpScreen extends AppCompatActivity {
    public String mobileNumber = "";
    public TextView timerText;
    /**
     * Countdown length in milliseconds: 60000 gives a 60-second code timeout and a progress bar
     * maximum of 60.
     */
    public long totalTime = 60000;
    public View timerLayout, resendLayout;
    public ProgressBar progressBar;
    public EditText otpField;
    /**
     * Null until onCodeSent, and onVerifyClick refuses to build a credential before then.
     */
    public String verificationId;
    /**
     * Null on the first send, so a fresh code is requested. After onCodeSent it is passed back, so
     * a resend reuses the first session.
     */
    public PhoneAuthProvider.ForceResendingToken resendToken;
    public CountDownTimer timer;

    /** The screen's own countdown. */
    protected abstract CountDownTimer newTimer();

    /** What the screen does once signed in (or on a wrong code). */
    protected abstract OnCompleteListener<AuthResult> newSignInListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_otp);
        otpField = findViewById(R.id.txtOTP);
        timerText = findViewById(R.id.txtTimer);
        timerLayout = findViewById(R.id.timerLayout);
        resendLayout = findViewById(R.id.resendLayout);
        progressBar = findViewById(R.id.progressBar);
        ViewUtils.applyClickEffect(findViewById(R.id.btnVerify), findViewById(R.id.tvResend));
    }

    /** Sends the code (again, with the token of the first sending) and starts the countdown. */
    public void sendCode() {
        ((TextView) findViewById(R.id.txtMobile)).setText(mobileNumber);
        // One progress step for each second of the countdown.
        progressBar.setMax((int) (totalTime / 1000));
        // Because of the +91 prefix, mobileNumber must hold the number without its country code.
        // The timeout is given in seconds: 60000 / 1000 = 60.
        PhoneAuthProvider.getInstance().verifyPhoneNumber("+91" + mobileNumber, totalTime / 1000, TimeUnit.SECONDS, this,
                new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
                    @Override
                    public void onVerificationCompleted(PhoneAuthCredential credential) {
                        // Instant or automatic retrieval signs in without the user typing the
                        // code.
                        signIn(credential);
                    }

                    @Override
                    public void onVerificationFailed(FirebaseException e) {
                        Toast.makeText(OtpScreen.this, e.getMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onCodeSent(String id, PhoneAuthProvider.ForceResendingToken token) {
                        verificationId = id;
                        resendToken = token;
                    }
                }, resendToken);
        // The countdown view takes the place of the resend link while the code is pending.
        timerLayout.setVisibility(View.VISIBLE);
        resendLayout.setVisibility(View.GONE);
        // newTimer runs on every send, so each resend gets a fresh countdown. start() returns the
        // timer itself, which is kept for onDestroy.
        timer = newTimer().start();
    }

    public void onVerifyClick(View view) {
        String code = otpField.getText().toString().trim();
        // Only a six-character code is accepted, and only after a code has been sent.
        if (code.length() != 6 || verificationId == null) {
            otpField.setError(getResources().getString(R.string.please_enter_valid_otp));
            return;
        }
        signIn(PhoneAuthProvider.getCredential(verificationId, code));
    }

    public void signIn(PhoneAuthCredential credential) {
        // Passing this activity ties the completion listener to the activity's lifecycle.
        FirebaseAuth.getInstance().signInWithCredential(credential).addOnCompleteListener(this, newSignInListener());
    }

    public void onResendClick(View view) {
        sendCode();
    }

    /** The countdown has ended: the code may be sent again. */
    public static void onTimerFinished(OtpScreen screen) {
        // Clearing the field keeps onDestroy from cancelling a timer that has already finished.
        screen.timer = null;
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from reaching the views of a destroyed screen.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
