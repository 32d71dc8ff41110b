/*
 * Stand-in for Firebase Auth (an outside sign-in service): signs in with a phone credential when
 * its code is the one sent for its verification id.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        synchronized (PhoneAuthProvider.class) {
            String code = PhoneAuthProvider.codes.get(credential.verificationId);
            if (code == null || !code.equals(credential.code)) {
                return Tasks.forException(new FirebaseAuthInvalidCredentialsException("The verification code is invalid."));
            }
        }
        // Completes at once with no user attached, while Firebase Auth signs in over the network.
        return Tasks.forResult((AuthResult) new AuthResult() {
        });
    }
}
