/*
 * Signs a user in by mobile number and password. onLoginClick checks the fields and makes sure
 * fine location permission is held, asking for it and continuing in onRequestPermissionsResult if
 * not. submitLogin then reads a location through LocationService and sends the encrypted
 * credentials, IP, coordinates and device model to the login URL with ApiRequestTask, which
 * replies through onResponse. A successful reply stores the customer id and token in static
 * CryptoUtils fields and the encrypted credentials in shared preferences, then hands off to
 * LoginRouter. The other handlers open support, FAQ, registration and password recovery screens,
 * and back asks before leaving the app.
 */
package com.fennotro;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.fennotro.quick_payee.R;

import app.network.NetworkUtils;

import app.api.ApiRequestTask;
import app.api.ApiResponseListener;
import app.api.CryptoUtils;
import app.api.ViewUtils;
import app.api.LocationService;
import app.api.LoginRouter;
import app.api.ResponseCode;
import app.api.ApiUrls;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity implements ApiResponseListener {
    /**
     * The view fields are bound in onCreate and read again at response time by
     * saveSessionAndNavigate.
     */
    public EditText mobileInput, passwordInput;
    public Button faqButton, contactButton, emailButton, demoVideoButton, loginButton, registerButton;
    public TextView forgotPasswordText;
    public RelativeLayout rootLayout;
    /**
     * Null until the first submitLogin, replaced on each later one, and its updates are removed in
     * onDestroy.
     */
    public LocationService locationHelper;
    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult; other request codes
     * are ignored there.
     */
    public Integer locationPermissionRequestCode = 101;

    public void onContactClick(View v) {
        // Opens Support with no extras, unlike onEmailClick below.
        Intent i = new Intent(this, Support.class);
        startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login_1);

        mobileInput = findViewById(R.id.txtLoginID);
        passwordInput = findViewById(R.id.txtPassword);
        rootLayout = findViewById(R.id.relativeLayout);
        loginButton = findViewById(R.id.btnLogin);
        forgotPasswordText = findViewById(R.id.tvForgotPassword);
        contactButton = findViewById(R.id.btnContact);
        faqButton = findViewById(R.id.btnFAQ);
        emailButton = findViewById(R.id.btnEmail);
        demoVideoButton = findViewById(R.id.btnDemoVideo);
        registerButton = findViewById(R.id.btnRegister);

        getSupportActionBar().setTitle(R.string.login);
        // The title is set even though the action bar is hidden right after.
        getSupportActionBar().hide();

        // All seven tappable views, including the forgot-password text, get the same click effect.
        ViewUtils.applyClickEffect(contactButton, faqButton, emailButton, demoVideoButton, forgotPasswordText, registerButton, loginButton);
    }

    public void onDemoVideoClick(View v) {
    }

    public void onRegisterClick(View v) {
        Intent i = new Intent(this, CustomerMobileVerification.class);
        startActivity(i);
    }

    public void onEmailClick(View v) {
        Intent i = new Intent(this, Support.class);
        // The only difference from onContactClick is this "email" extra, which has "email" as both
        // key and value.
        i.putExtra("email", "email");
        startActivity(i);
    }

    public void onFAQClick(View v) {
        Intent i = new Intent(this, FAQ.class);
        startActivity(i);
    }

    public void onForgotPasswordClick(View v) {
        Intent i = new Intent(this, VerifyMobile.class);
        startActivity(i);
    }

    @Override
    public void onResponse(String response, boolean isError) {
        // Only replies that are not errors are handled here. Known error codes are matched by
        // exact string first. Anything else is parsed as JSON and counts as a login only when its
        // "status" equals SUCCESS.
        if (!isError) {
            // Each known code is compared against the exact whole response text from
            // ResponseCode's toString, so a code wrapped in JSON falls through to the parse below.
            if (response.equals(ResponseCode.ACCOUNT_DEACTIVATED.toString())) {
                Snackbar.make(rootLayout, R.string.account_deactive, Snackbar.LENGTH_LONG).show();
            } else if (response.equals(ResponseCode.SERVER_ERROR.toString())) {
                Snackbar.make(rootLayout, R.string.something_went_wrong, Snackbar.LENGTH_LONG).show();
            } else if (response.equals(ResponseCode.INVALID_PASSWORD.toString())) {
                Snackbar.make(rootLayout, R.string.please_enter_valid_password, Snackbar.LENGTH_LONG).show();
            } else if (response.equals(ResponseCode.MOBILE_NUMBER_NOT_FOUND.toString())) {
                Snackbar.make(rootLayout, R.string.mobile_number_not_found, Snackbar.LENGTH_LONG).show();
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Any other status shows nothing. A reply missing "status", "customer_id" or
                    // "token" throws JSONException, which is only logged.
                    if (jsonObject.getString("status").equals(ResponseCode.SUCCESS.toString())) {
                        // These static values are the ones HomeActivity saves to and restores from
                        // its instance state.
                        CryptoUtils.customerId = jsonObject.getString("customer_id");
                        CryptoUtils.token = jsonObject.getString("token");
                        saveSessionAndNavigate();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The credentials are read again from the inputs at this point, not taken from what
     * submitLogin sent.
     */
    public final void saveSessionAndNavigate() {
        Toast.makeText(this, R.string.login_successful, Toast.LENGTH_LONG).show();

        SharedPreferences sharedPref = getSharedPreferences("login_pref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // Both values go through CryptoUtils.encrypt before storage, and the "encrypted" flag
        // records that they did.
        editor.putString("username", CryptoUtils.encrypt(mobileInput.getText().toString().trim()));
        editor.putString("password", CryptoUtils.encrypt(passwordInput.getText().toString().trim()));
        editor.putBoolean("encrypted", true);
        editor.putBoolean("is_new", true);
        // commit writes synchronously, so the preferences are saved before LoginRouter is called.
        editor.commit();

        LoginRouter loginRouter = new LoginRouter(true);
        // LoginRouter is built with true and given this activity. Everything that happens after
        // login continues from there.
        loginRouter.sendFirebaseToken(LoginActivity.this);
    }

    @Override
    public void onBackPressed() {
        // Same exit prompt as HomeActivity's, except that the process ends with status 0.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.confirmation);
        builder.setMessage(R.string.are_you_sure_you_want_to_exit);
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(startMain);
                finish();
                System.exit(0);
            }
        });
        builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when no login was submitted, so there are no updates to remove.
        if (locationHelper != null) {
            locationHelper.locationManager.removeUpdates(locationHelper);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!NetworkUtils.isConnected(LoginActivity.this)) {
            Snackbar.make(rootLayout, R.string.no_internet, Snackbar.LENGTH_LONG).show();
        }
    }

    public void onLoginClick(View v) {
        Boolean proceed = false;
        String username = mobileInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        // Checks run in order: empty mobile, then a length other than 10, then an empty password.
        // Only the first failure gets an error and focus. For example, "12345" gets the
        // valid-number error, and the password is not checked.
        if (username.equals("")) {
            mobileInput.setError(getString(R.string.please_enter_mobile_number));
            mobileInput.requestFocus();
        } else if (username.length() != 10) {
            mobileInput.setError(getString(R.string.please_enter_valid_mobile_number));
            mobileInput.requestFocus();
        } else if (password.equals("")) {
            passwordInput.setError(getString(R.string.enter_password));
            passwordInput.requestFocus();
        } else {
            proceed = true;
        }

        if (proceed) {
            // Without fine location, both coarse and fine are requested, and the login continues
            // in onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(this, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.ACCESS_FINE_LOCATION");
                // Results come back in the order requested, so grantResults[0] in
                // onRequestPermissionsResult is the coarse permission's outcome.
                ActivityCompat.requestPermissions(this, new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"}, locationPermissionRequestCode);
            } else {
                submitLogin();
            }
        }
    }

    public final void submitLogin() {
        // A new helper is made on each attempt, in place of the previous one, whose updates are
        // removed. Either the GPS or the network provider must be enabled, or only a toast is shown.
        if (locationHelper != null) {
            locationHelper.locationManager.removeUpdates(locationHelper);
        }
        // The new helper is built before the provider check, so even a failed attempt replaces the
        // previous one.
        locationHelper = new LocationService(this);
        Boolean gpsEnabled = locationHelper.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        Boolean networkEnabled = locationHelper.locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        if (gpsEnabled || networkEnabled) {
            // When no location is available, the helper's existing longitude and latitude values
            // are used as they are.
            if (locationHelper.location != null) {
                locationHelper.longitude = locationHelper.location.getLongitude();
            }
            Double longitude = locationHelper.longitude;

            if (locationHelper.location != null) {
                locationHelper.latitude = locationHelper.location.getLatitude();
            }
            Double latitude = locationHelper.latitude;

            HashMap<String, String> jsonParams = new HashMap<>();
            // Each field is encrypted separately, and values are re-read from the inputs.
            jsonParams.put("mobile_number", CryptoUtils.encrypt(mobileInput.getText().toString().trim()));
            jsonParams.put("password", CryptoUtils.encrypt(passwordInput.getText().toString().trim()));
            jsonParams.put("ip", CryptoUtils.encrypt(NetworkUtils.getIp(LoginActivity.this)));
            // Double.toString gives the decimal text, e.g. 12.5 becomes "12.5".
            jsonParams.put("latitude", CryptoUtils.encrypt(latitude.toString()));
            jsonParams.put("longitude", CryptoUtils.encrypt(longitude.toString()));
            jsonParams.put("device_name", CryptoUtils.encrypt(Build.MODEL));

            // This activity is both the context and the listener, so the reply arrives in
            // onResponse.
            ApiRequestTask apiRequestTask = new ApiRequestTask(LoginActivity.this, ApiUrls.LOGIN_URL, jsonParams, LoginActivity.this, true);
            apiRequestTask.execute();
        } else {
            // The message is a literal string, not a resource, and is shown through the helper's
            // context.
            Toast.makeText(locationHelper.context, "GPS is not enabled. Please enable it.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == locationPermissionRequestCode) {
            // An empty grantResults, which happens when the request is interrupted, is treated as
            // a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                submitLogin();
            } else {
                Toast.makeText(LoginActivity.this, getResources().getString(R.string.permission_denied), Toast.LENGTH_LONG).show();
            }
        }
    }
}
