/*
 * Countdown for the login OTP screen. On each tick it shows the whole seconds left in the timer
 * text and the progress bar. When it finishes, it restores the full time, calls the screen's
 * finish hook and swaps the timer row for the resend row.
 */
package app;

import android.os.CountDownTimer;
import android.view.View;

import com.fennotro.VerifyLoginOTP;

public class LoginOtpTimer extends CountDownTimer {
    public final VerifyLoginOTP loginOtpActivity;

    public LoginOtpTimer(VerifyLoginOTP activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.loginOtpActivity = activity;
    }

    @Override
    public void onFinish() {
        loginOtpActivity.timerText.setText(String.valueOf(loginOtpActivity.totalTime / 1000));
        VerifyLoginOTP.onTimerFinished(loginOtpActivity);
        loginOtpActivity.timerLayout.setVisibility(View.GONE);
        loginOtpActivity.resendLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates the time, so 59,800 ms left shows as 59 and 999 ms shows as
        // 0.
        loginOtpActivity.timerText.setText(String.valueOf(millisUntilFinished / 1000));
        loginOtpActivity.progressBar.setProgress((int) (millisUntilFinished / 1000));
    }
}
