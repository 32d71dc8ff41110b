/*
 * Reacts to the result of the phone-code sign-in on the OTP screen. On success it moves on to the
 * password-reset screen and passes the mobile number along. If the code is rejected, it shows a
 * short message.
 */
package app;

import android.content.Intent;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.fennotro.ForgotPassword;
import com.fennotro.VerifyOTP;

public class ForgotPasswordCallback implements OnCompleteListener<AuthResult> {

    public final VerifyOTP forgotActivity;

    public ForgotPasswordCallback(VerifyOTP activity) {
        this.forgotActivity = activity;
    }

    @Override
    public void onComplete(Task<AuthResult> task) {
        if (task.isSuccessful()) {
            Intent goToNextPage = new Intent(forgotActivity, ForgotPassword.class);
            goToNextPage.putExtra("MobileNumber", forgotActivity.mobileNumber);
            // finish() removes the OTP screen from the back stack, so pressing Back on the reset
            // screen skips it.
            forgotActivity.startActivity(goToNextPage);
            forgotActivity.finish();
        } else {
            // Sign in failed, display a message
            if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                Toast.makeText(forgotActivity, "Invalid code.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
