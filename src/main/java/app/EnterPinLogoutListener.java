/*
 * Logs out from the PIN screen by wiping the stored login and notification preferences and then
 * opening the login screen.
 */
package app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.fennotro.EnterPIN;
import com.fennotro.LoginActivity;

public class EnterPinLogoutListener implements DialogInterface.OnClickListener {

    public final EnterPIN pinActivity;

    public EnterPinLogoutListener(EnterPIN enterPIN) {
        this.pinActivity = enterPIN;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Each file is cleared with commit(), which writes synchronously, so both are already
        // erased on disk when the login screen is launched.
        SharedPreferences.Editor UserData = pinActivity.getSharedPreferences("login_pref", Context.MODE_PRIVATE).edit();
        UserData.clear();
        UserData.commit();
        SharedPreferences.Editor UserNotification = pinActivity.getSharedPreferences("notif_pref", Context.MODE_PRIVATE).edit();
        UserNotification.clear();
        UserNotification.commit();
        Intent Login = new Intent(pinActivity, LoginActivity.class);
        pinActivity.startActivity(Login);
    }
}
