/*
 * Completes login once the OTP is confirmed. It saves the entered username and password, both
 * encrypted, in the login preferences and sets the encrypted and is_new flags. It then hands off
 * to LoginRouter to send the Firebase token. A rejected code shows a short message instead.
 */
package app;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.fennotro.VerifyLoginOTP;
import com.fennotro.quick_payee.R;

import app.api.CryptoUtils;
import app.api.LoginRouter;

public class LoginOtpCallback implements OnCompleteListener<AuthResult> {

    public final VerifyLoginOTP verifyActivity;

    public LoginOtpCallback(VerifyLoginOTP otp) {
        this.verifyActivity = otp;
    }

    @Override
    public void onComplete(Task<AuthResult> task) {
        if (task.isSuccessful()) {
            Toast.makeText(verifyActivity, R.string.login_successful, Toast.LENGTH_LONG).show();
            SharedPreferences.Editor editor = verifyActivity.getSharedPreferences("login_pref", Context.MODE_PRIVATE).edit();
            editor.putString("username", CryptoUtils.encrypt(verifyActivity.username));
            editor.putString("password", CryptoUtils.encrypt(verifyActivity.password));
            editor.putBoolean("encrypted", true);
            editor.putBoolean("is_new", true);
            // commit() writes synchronously, so the credentials and flags are stored before
            // sendFirebaseToken runs.
            editor.commit();
            new LoginRouter(Boolean.TRUE).sendFirebaseToken(verifyActivity);
        } else {
            // A failure with any other exception type is silent.
            if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                Toast.makeText(verifyActivity, "Invalid code.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
