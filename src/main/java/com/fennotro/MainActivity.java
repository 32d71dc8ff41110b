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

import b.b.c.h_2;
import b.b.c.i_2;

import com.google.android.material.snackbar.Snackbar;
import com.fennotro.quick_payee.R;

import d.g.a.b.d.s.f_2;
import d.g.a.b.m.j_2;
import d.g.d.d_2;
import d.g.d.g0.l;
import d.g.d.r.e_2;
import d.g.d.r.f.g.f0;
import d.g.d.r.f.g.z;
import d.g.h.s.a.g_2;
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
 * Entry screen. Depending on what g_2.b returns and on stored login data, it shows a no-internet
 * message, a blocking dialog, StartActivity, or an automatic login.
 */
public class MainActivity extends i_2 implements ApiResponseListener {

    public LinearLayout linearLayout;
    public ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getSupportActionBar().f();

        // Crashlytics: enable data collection
        z crashlyticsCore = e_2.a().a;
        Boolean collectionEnabled = Boolean.TRUE;
        f0 dataCollection = crashlyticsCore.b;
        // The preference write and the d_5 update happen together under this lock so concurrent
        // callers see a consistent flag.
        synchronized (dataCollection) {
            if (collectionEnabled != null) {
                dataCollection.f = false;
            }
            Boolean enabled;
            if (collectionEnabled != null) {
                enabled = collectionEnabled;
            } else {
                d_2 firebaseApp = dataCollection.b;
                firebaseApp.a();
                enabled = dataCollection.a(firebaseApp.a);
            }
            dataCollection.g = enabled;
            SharedPreferences.Editor editor = dataCollection.a.edit();
            // collectionEnabled is TRUE here, so the stored flag is written as true rather than
            // removed.
            if (collectionEnabled != null) {
                editor.putBoolean("firebase_crashlytics_collection_enabled", true);
            } else {
                editor.remove("firebase_crashlytics_collection_enabled");
            }
            editor.commit();
            synchronized (dataCollection.c) {
                if (dataCollection.b()) {
                    // e records that d_5.b(null) has already been called, so it runs at most once
                    // until e is reset below.
                    if (!dataCollection.e) {
                        dataCollection.d_5.b(null);
                        dataCollection.e = true;
                    }
                } else if (dataCollection.e) {
                    // When b() is false, a fresh j_2 replaces d_5 and e is cleared, so a later
                    // enable calls b(null) again.
                    dataCollection.d_5 = new j_2<>();
                    dataCollection.e = false;
                }
            }
        }

        linearLayout = (LinearLayout) findViewById(R.id.linearLayout);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        // When g_2.b returns false, only the no-internet snackbar is shown and no network or login
        // work starts.
        if (g_2.b(this)) {

            String customerId = CryptoUtils.customerId;
            try {
                d_2.g(MainActivity.this);
                final d.g.d.g0.g_2 remoteConfig = d.g.d.g0.g_2.d();
                l.b_2 remoteConfigSettings = new l.b_2();
                remoteConfigSettings.a(0L);
                l settings = new l(remoteConfigSettings, null);
                // Apply the settings on the remote config executor
                f_2.c(remoteConfig.c, new d.g.d.g0.e_2(remoteConfig, settings));
                remoteConfig.e(R.xml.remote_config_defaults);
                // This read does not wait for the listener registered above.
                remoteConfig.a().c(new FetchCompleteListener());
            } catch (Exception e) {
                e.printStackTrace();
            }

            Boolean isAppOff;
            try {
                d.g.d.g0.g_2 remoteConfig = d.g.d.g0.g_2.d();
                isAppOff = remoteConfig.c("turn_app_off");
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure reading the flag falls back to false, so the app stays usable.
                isAppOff = false;
            }

            if (isAppOff) {
                h_2.a_2 builder = new h_2.a_2(this);
                View systemDownView = LayoutInflater.from(this).inflate(R.layout.system_down_view, null);
                builder.g(systemDownView);
                builder.a.m = false;
                Dialog mDialog = builder.a();
                mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                // A failure to show the dialog is logged instead of crashing onCreate.
                try {
                    mDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {

                SharedPreferences sharedLogin = getSharedPreferences("login_pref", Context.MODE_PRIVATE); // 0 - for private mode
                // Automatic login needs both stored keys. If either is missing, the user goes to
                // StartActivity instead.
                if (sharedLogin.contains("username") && sharedLogin.contains("password")) {

                    String e_username = sharedLogin.getString("username", "");
                    String e_password = sharedLogin.getString("password", "");
                    // Stored values are decrypted here and encrypted again field by field for the
                    // request.
                    String username = CryptoUtils.decrypt(e_username);
                    String password = CryptoUtils.decrypt(e_password);

                    String ip = g_2.m(this);

                    // Make Api call
                    progressBar.setVisibility(View.VISIBLE);

                    HashMap<String, String> data = new HashMap<String, String>();
                    data.put("mobile_number", CryptoUtils.encrypt(username));
                    data.put("password", CryptoUtils.encrypt(password));
                    data.put("ip", CryptoUtils.encrypt(ip));
                    data.put("latitude", CryptoUtils.encrypt(""));
                    data.put("longitude", CryptoUtils.encrypt(""));
                    data.put("device_name", CryptoUtils.encrypt(Build.MODEL));

                    // This activity is both the context and the listener, so the result arrives in
                    // onResponse.
                    ApiRequestTask mApiRequestTask = new ApiRequestTask(this, ApiUrls.LOGIN_URL, data, this, false);
                    mApiRequestTask.execute();
                } else
                    startActivity(new Intent(this, StartActivity.class));
            }

        } else {
            Snackbar.j(linearLayout, R.string.no_internet, Snackbar.LENGTH_LONG).l();
        }

    }

    @Override
    public void onResponse(String responseString, boolean isValid) {
        // The progress bar is hidden for every response before any branching.
        progressBar.setVisibility(View.GONE);
        if (!isValid) {
            // Known error codes are matched as exact strings. Each one shows its message and opens
            // LoginActivity.
            if (responseString.equals(ResponseCode.INACTIVE_ACCOUNT.toString())) {
                Snackbar.j(linearLayout, R.string.account_deactive, Snackbar.LENGTH_LONG).l();
                openLoginActivity();
            } else if (responseString.equals(ResponseCode.SERVER_ERROR.toString())) {
                Snackbar.j(linearLayout, R.string.something_went_wrong, Snackbar.LENGTH_LONG).l();
                openLoginActivity();
            } else if (responseString.equals(ResponseCode.INVALID_PASSWORD.toString())) {
                Snackbar.j(linearLayout, R.string.please_enter_valid_password, Snackbar.LENGTH_LONG).l();
                openLoginActivity();
            } else if (responseString.equals(ResponseCode.INVALID_MOBILE.toString())) {
                Snackbar.j(linearLayout, R.string.please_enter_valid_mobile_number, Snackbar.LENGTH_LONG).l();
                openLoginActivity();
            } else {
                try {
                    JSONObject jObject = new JSONObject(responseString);

                    // Only a SUCCESS status stores customer_id and token in the static CryptoUtils
                    // fields. Any other status changes nothing. A missing key throws
                    // JSONException, which is only logged.
                    if (jObject.getString("status").equals(ResponseCode.SUCCESS.toString())) {

                        // Saving CustomerId.
                        CryptoUtils.customerId = jObject.getString("customer_id");
                        // Saving Token.
                        CryptoUtils.token = jObject.getString("token");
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
        if (!g_2.b(this)) {
            Snackbar.j(linearLayout, R.string.no_internet, Snackbar.LENGTH_LONG).l();
        }
    }

    public final void openLoginActivity() {
        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
        startActivity(intent);
    }

}
