/*
 * Launch screen that decides where the app goes next. With a network it initializes Firebase
 * Remote Config; if the "turn_app_off" flag is set it shows a blocking dialog. Otherwise,
 * credentials stored in "login_pref" trigger an automatic login request, and if they are absent
 * StartActivity opens. The login request runs through ApiRequestTask with this activity as
 * listener, so the reply arrives in onResponse. That method either routes to LoginActivity with a
 * message or stores the returned customer id and token and hands off to LoginRouter.
 */
package com.fennotro;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.fennotro.quick_payee.R;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import app.network.NetworkUtils;
import app.api.ApiRequestTask;
import app.api.ApiResponseListener;
import app.api.ApiUrls;
import app.api.CryptoUtils;
import app.core.api.FetchCompleteListener;
import app.api.LoginRouter;
import app.api.ResponseCode;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry screen. Depending on the network state and on stored login data, it shows a no-internet
 * message, a blocking dialog, StartActivity, or an automatic login.
 */
public class MainActivity extends AppCompatActivity implements ApiResponseListener {

    /**
     * Anchor view for every Snackbar shown by this screen.
     */
    public LinearLayout linearLayout;
    /**
     * Shown while the auto-login request is in flight and hidden at the start of onResponse.
     */
    public ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getSupportActionBar().hide();

        // Crashlytics: enable data collection
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

        linearLayout = findViewById(R.id.linearLayout);
        progressBar = findViewById(R.id.progressBar);

        // Without a network, only the no-internet snackbar is shown and no network or login
        // work starts.
        if (NetworkUtils.isConnected(this)) {

            try {
                // Firebase is initialized before Remote Config is requested; any exception in this
                // setup is only logged, so startup continues with whatever config is already
                // available.
                FirebaseApp.initializeApp(MainActivity.this);
                final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
                // A minimum fetch interval of 0 lets each launch fetch fresh values instead of
                // reusing a cached fetch.
                FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder()
                        .setMinimumFetchIntervalInSeconds(0L)
                        .build();
                remoteConfig.setConfigSettingsAsync(settings);
                remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
                // fetchAndActivate completes asynchronously, so FetchCompleteListener gets the
                // result after onCreate has already moved on.
                remoteConfig.fetchAndActivate().addOnCompleteListener(new FetchCompleteListener());
            } catch (Exception e) {
                e.printStackTrace();
            }

            Boolean isAppOff;
            try {
                // This read happens right after the fetch is started, so it returns the values
                // active at this moment, such as the XML defaults or values activated on an
                // earlier launch.
                FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
                isAppOff = remoteConfig.getBoolean("turn_app_off");
            } catch (Exception e) {
                e.printStackTrace();
                // If reading the flag fails, the app is treated as switched on.
                isAppOff = false;
            }

            if (isAppOff) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View systemDownView = LayoutInflater.from(this).inflate(R.layout.system_down_view, null);
                builder.setView(systemDownView);
                // Non-cancelable, so back presses and outside taps do not dismiss it and the user
                // cannot get past this screen.
                builder.setCancelable(false);
                Dialog mDialog = builder.create();
                // The transparent window background lets the inflated layout supply its own
                // visible background and shape.
                mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                try {
                    mDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {

                SharedPreferences sharedLogin = getSharedPreferences("login_pref", Context.MODE_PRIVATE);
                // Both keys must be present; with only one stored, the user is sent to
                // StartActivity like a first-time user.
                if (sharedLogin.contains("username") && sharedLogin.contains("password")) {

                    String e_username = sharedLogin.getString("username", "");
                    String e_password = sharedLogin.getString("password", "");
                    // Stored values are kept encoded; they are decoded here, and each request
                    // field below is encoded again with CryptoUtils.encrypt.
                    String username = CryptoUtils.decrypt(e_username);
                    String password = CryptoUtils.decrypt(e_password);

                    String ip = NetworkUtils.getIp(this);

                    // Make Api call
                    progressBar.setVisibility(View.VISIBLE);

                    HashMap<String, String> data = new HashMap<String, String>();
                    data.put("mobile_number", CryptoUtils.encrypt(username));
                    data.put("password", CryptoUtils.encrypt(password));
                    data.put("ip", CryptoUtils.encrypt(ip));
                    // No location is read here; both coordinate fields are filled from an empty
                    // string.
                    data.put("latitude", CryptoUtils.encrypt(""));
                    data.put("longitude", CryptoUtils.encrypt(""));
                    data.put("device_name", CryptoUtils.encrypt(Build.MODEL));

                    // Passing this as the listener routes the server reply to onResponse.
                    ApiRequestTask mApiRequestTask = new ApiRequestTask(this, ApiUrls.LOGIN_URL, data, this, false);
                    mApiRequestTask.execute();
                } else
                    startActivity(new Intent(this, StartActivity.class));
            }

        } else {
            Snackbar.make(linearLayout, R.string.no_internet, Snackbar.LENGTH_LONG).show();
        }

    }

    @Override
    public void onResponse(String responseString, boolean isError) {
        // The spinner is hidden for every outcome, including errors, before the reply is
        // inspected.
        progressBar.setVisibility(View.GONE);
        // When isError is true nothing else happens, so the user stays on this screen.
        if (!isError) {
            // Known failure codes arrive as the plain response string and are compared with the
            // ResponseCode names. Each one shows its own message and sends the user to
            // LoginActivity to sign in by hand.
            if (responseString.equals(ResponseCode.ACCOUNT_DEACTIVATED.toString())) {
                Snackbar.make(linearLayout, R.string.account_deactive, Snackbar.LENGTH_LONG).show();
                openLoginActivity();
            } else if (responseString.equals(ResponseCode.SERVER_ERROR.toString())) {
                Snackbar.make(linearLayout, R.string.something_went_wrong, Snackbar.LENGTH_LONG).show();
                openLoginActivity();
            } else if (responseString.equals(ResponseCode.INVALID_PASSWORD.toString())) {
                Snackbar.make(linearLayout, R.string.please_enter_valid_password, Snackbar.LENGTH_LONG).show();
                openLoginActivity();
            } else if (responseString.equals(ResponseCode.MOBILE_NUMBER_NOT_FOUND.toString())) {
                Snackbar.make(linearLayout, R.string.please_enter_valid_mobile_number, Snackbar.LENGTH_LONG).show();
                openLoginActivity();
            } else {
                try {
                    // Any other reply is parsed as JSON; a malformed body throws JSONException,
                    // which is only logged, so the user stays here.
                    JSONObject jObject = new JSONObject(responseString);

                    // Only a "status" equal to SUCCESS continues; any other status leaves the
                    // screen unchanged.
                    if (jObject.getString("status").equals(ResponseCode.SUCCESS.toString())) {

                        // Saving CustomerId.
                        CryptoUtils.customerId = jObject.getString("customer_id");
                        // Saving Token.
                        CryptoUtils.token = jObject.getString("token");
                        // LoginRouter.sendFirebaseToken is called only after both static
                        // CryptoUtils fields above have been assigned.
                        LoginRouter mLoginRouter = new LoginRouter(false);
                        mLoginRouter.sendFirebaseToken(this);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeats the offline check whenever the screen is resumed, including right after
        // onCreate.
        if (!NetworkUtils.isConnected(this)) {
            Snackbar.make(linearLayout, R.string.no_internet, Snackbar.LENGTH_LONG).show();
        }
    }

    /**
     * Shared by every known failure code in onResponse. This activity is not finished, so it stays
     * beneath LoginActivity on the back stack.
     */
    public final void openLoginActivity() {
        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
        startActivity(intent);
    }

}
