/*
 * Handles the OTP sign-in result for customer mobile verification. On success it opens the
 * verified screen with the mobile number and referral code, then closes the OTP screen. A rejected
 * code shows a short message, and any other failure shows nothing.
 */
package app;

import android.content.Intent;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.fennotro.CustomerVerifyMobileOTP;
import com.fennotro.MobileNumberVerified;

public class OtpVerifyCallback implements OnCompleteListener<AuthResult> {

    public final CustomerVerifyMobileOTP otpActivity;

    public OtpVerifyCallback(CustomerVerifyMobileOTP activity) {
        this.otpActivity = activity;
    }

    @Override
    public void onComplete(Task<AuthResult> task) {
        if (task.isSuccessful()) {
            Intent goToNextPage = new Intent(otpActivity, MobileNumberVerified.class);
            // Both extras are read from the OTP activity when the task completes, so they carry
            // whatever values it holds at that moment.
            goToNextPage.putExtra("MobileNumber", otpActivity.mobileNumber);
            goToNextPage.putExtra("ReferCode", otpActivity.referCode);
            otpActivity.startActivity(goToNextPage);
            otpActivity.finish();
        } else {
            // Sign in failed, display a message
            if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                Toast.makeText(otpActivity, "Invalid code.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
