/*
 * Collects a new password for a number verified before this screen and posts both to the
 * forgot-password endpoint. The number is encrypted with CryptoUtils and the password is added
 * through AppUtils.putText under the "password" key. On success it returns to the login screen and
 * clears the screens above it, while an unknown number is reported in a snackbar on the root
 * layout.
 */
package com.fennotro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.snackbar.Snackbar;
import com.fennotro.quick_payee.R;

import app.AppUtils;
import app.api.ApiRequestTask;
import app.api.ApiResponseListener;
import app.api.ApiUrls;
import app.api.CryptoUtils;
import app.api.ResponseCode;

import java.util.HashMap;

/**
 * Forgot password, after the number is verified by OTP ("MobileNumber"): sets a new password for
 * it and leads back to the login screen.
 */
public class ForgotPassword extends AppCompatActivity implements ApiResponseListener {
    public LinearLayout rootLayout;
    public EditText passwordInput;
    public String mobileNumber = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        getSupportActionBar().setTitle(R.string.forgot_password);
        rootLayout = findViewById(R.id.linearLayout);
        passwordInput = findViewById(R.id.txtPassword);
        // No check is made that the extra is present; the number is shown and sent as given.
        mobileNumber = getIntent().getStringExtra("MobileNumber");
        ((TextView) findViewById(R.id.tvMobileNumber)).setText(mobileNumber);
    }

    public void onSubmitClick(View view) {
        // Only an empty field is refused; there is no length or strength rule here.
        if (AppUtils.textEquals(passwordInput, "")) {
            AppUtils.showFieldError(this, R.string.please_enter_password, passwordInput);
            passwordInput.requestFocus();
        } else {
            HashMap<String, String> postData = new HashMap<>();
            postData.put("mobile_number", CryptoUtils.encrypt(mobileNumber));
            AppUtils.putText(passwordInput, postData, "password");
            new ApiRequestTask(this, ApiUrls.FORGOT_PASSWORD, postData, this, true).execute();
        }
    }

    @Override
    public void onResponse(String response, boolean isError) {
        if (!isError) {
            if (response.equals(ResponseCode.SUCCESS.toString())) {
                Toast.makeText(this, R.string.password_changed_successfully, Toast.LENGTH_LONG).show();
                // With CLEAR_TOP, if LoginActivity is already in the task, the screens above it
                // are removed, so back does not return to the OTP or forgot-password screens;
                // finish() also closes this one.
                startActivity(new Intent(this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            } else if (response.equals(ResponseCode.MOBILE_NUMBER_NOT_FOUND.toString())) {
                // Any other reply code, and any failed request, shows nothing on this screen.
                Snackbar.make(rootLayout, R.string.mobile_number_not_found, Snackbar.LENGTH_LONG).show();
            }
        }
    }
}
