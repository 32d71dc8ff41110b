/*
 * Countdown for the customer mobile OTP screen. On each tick it shows the whole seconds left in
 * the timer text and the progress bar. When it finishes, it restores the full time, calls the
 * screen's finish hook and swaps the timer row for the resend row.
 */
package app;

import android.os.CountDownTimer;
import android.view.View;

import com.fennotro.CustomerVerifyMobileOTP;

public class OtpResendTimer extends CountDownTimer {

    public final CustomerVerifyMobileOTP otpActivity;

    public OtpResendTimer(CustomerVerifyMobileOTP activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.otpActivity = activity;
    }

    @Override
    public void onFinish() {
        otpActivity.timerText.setText(String.valueOf(otpActivity.totalTime / 1000));
        CustomerVerifyMobileOTP.onTimerFinished(otpActivity);
        otpActivity.timerLayout.setVisibility(View.GONE);
        otpActivity.resendLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates the time, so 59,800 ms left shows as 59 and 999 ms shows as
        // 0.
        otpActivity.timerText.setText(String.valueOf(millisUntilFinished / 1000));
        otpActivity.progressBar.setProgress((int) (millisUntilFinished / 1000));
    }
}
