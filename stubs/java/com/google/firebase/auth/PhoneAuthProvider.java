/*
 * Stand-in for Firebase Auth's phone verification (an outside sign-in service that sends a code by
 * SMS). It makes a six-digit code per request and keeps it in its outbox (the SMS it has sent, by
 * phone number), then reports the verification id to the app's callbacks on the main thread.
 */
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {
    /** The last code sent to each phone number. */
    public static final Map<String, String> outbox = new HashMap<>();
    /** The code of each verification id. */
    static final Map<String, String> codes = new HashMap<>();
    private static final PhoneAuthProvider INSTANCE = new PhoneAuthProvider();

    public static PhoneAuthProvider getInstance() {
        return INSTANCE;
    }

    public static PhoneAuthCredential getCredential(String verificationId, String code) {
        return new PhoneAuthCredential(verificationId, code);
    }

    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks) {
        verifyPhoneNumber(phoneNumber, timeout, unit, activity, callbacks, null);
    }

    /**
     * Timeout, activity and resending token are ignored, and onVerificationCompleted is never
     * called, while Firebase can time out and can verify on its own when it reads the SMS.
     */
    public void verifyPhoneNumber(final String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  final OnVerificationStateChangedCallbacks callbacks, ForceResendingToken token) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!phoneNumber.matches("\\+\\d{11,13}")) {
                    callbacks.onVerificationFailed(new FirebaseException("Invalid phone number."));
                    return;
                }
                String code = String.format("%06d", new SecureRandom().nextInt(1000000));
                String verificationId = UUID.randomUUID().toString();
                synchronized (PhoneAuthProvider.class) {
                    codes.put(verificationId, code);
                    // No SMS is sent; the code only lands in outbox, for a test to read.
                    outbox.put(phoneNumber, code);
                }
                callbacks.onCodeSent(verificationId, new ForceResendingToken());
            }
        });
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }

    public static class ForceResendingToken {
    }
}
