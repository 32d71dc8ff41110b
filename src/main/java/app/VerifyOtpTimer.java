/*
 * Countdown for the forgot-password OTP screen. On each tick it shows the whole seconds left in
 * the timer text and the progress bar. When it finishes, it restores the full time, calls the
 * screen's finish hook and swaps the timer row for the resend row.
 */
package app;

import android.os.CountDownTimer;
import android.view.View;

import com.fennotro.VerifyOTP;

public class VerifyOtpTimer extends CountDownTimer {

    public final VerifyOTP verifyOtpActivity;

    public VerifyOtpTimer(VerifyOTP otp, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.verifyOtpActivity = otp;
    }

    @Override
    public void onFinish() {
        verifyOtpActivity.timerText.setText(String.valueOf(verifyOtpActivity.totalTime / 1000));
        VerifyOTP.onTimerFinished(verifyOtpActivity);
        verifyOtpActivity.timerLayout.setVisibility(View.GONE);
        verifyOtpActivity.resendLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates the time, so 59,800 ms left shows as 59 and 999 ms shows as
        // 0.
        verifyOtpActivity.timerText.setText(String.valueOf(millisUntilFinished / 1000));
        verifyOtpActivity.progressBar.setProgress((int) (millisUntilFinished / 1000));
    }
}
