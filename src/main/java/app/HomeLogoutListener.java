/*
 * Logs the user out from the home screen. It sends a logout request with the stored password, then
 * wipes the login and notification preferences and the data saved by the payment checkout. Finally
 * it opens the login screen.
 */
package app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.fennotro.HomeActivity;
import com.fennotro.LoginActivity;
import com.razorpay.Checkout;

import app.api.ApiRequestTask;
import app.api.ApiUrls;

import java.util.HashMap;

public class HomeLogoutListener implements DialogInterface.OnClickListener {

    public final HomeActivity homeActivity;

    public HomeLogoutListener(HomeActivity activity) {
        this.homeActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        HashMap<String, String> Data = new HashMap<String, String>();
        // The logout request starts before the stored login data is cleared, so it carries the
        // stored (encrypted) password itself: the fixed fields are read only when it is sent.
        Data.put("password", homeActivity.getSharedPreferences("login_pref", Context.MODE_PRIVATE).getString("password", ""));
        new ApiRequestTask(homeActivity, ApiUrls.logoutUrl, Data, homeActivity, true).execute();
        // These clear steps must stay after the password is read above; once the clear is
        // committed, getString returns only its empty default.
        SharedPreferences.Editor UserData = homeActivity.getSharedPreferences("login_pref", Context.MODE_PRIVATE).edit();
        UserData.clear();
        UserData.commit();
        SharedPreferences.Editor UserNotification = homeActivity.getSharedPreferences("notif_pref", Context.MODE_PRIVATE).edit();
        UserNotification.clear();
        UserNotification.commit();
        // Checkout.clearUserData removes whatever the Razorpay checkout library saved on the
        // device for this user.
        Checkout.clearUserData(homeActivity);
        Intent Login = new Intent(homeActivity, LoginActivity.class);
        homeActivity.startActivity(Login);
    }
}
