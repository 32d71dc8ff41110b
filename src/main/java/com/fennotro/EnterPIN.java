/*
 * Checks a four-digit PIN with the server and then either hands a result back to the caller or
 * moves on to the home screen, depending on the isRecharge extra read at creation. The PIN is
 * encrypted before it is sent. The server's reply code decides whether the screen closes, marks
 * the field or logs out. Back and the logout link lead to the same confirmation dialog, except
 * when the screen was opened for a result.
 */
package com.fennotro;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.quick_payee.R;

import java.util.HashMap;

import app.EnterPinCancelListener;
import app.EnterPinLogoutListener;
import app.api.ApiRequestTask;
import app.api.ApiResponseListener;
import app.api.ApiUrls;
import app.api.CryptoUtils;
import app.api.ResponseCode;
import app.api.ViewUtils;

/**
 * Asks for the customer's PIN, which the server checks. Opened for a result by a payment screen
 * (isRecharge) it returns the boolean "Status"; otherwise (after login, or on PIN_REQUIRED) the
 * right PIN leads on to HomeActivity.
 */
public class EnterPIN extends AppCompatActivity implements ApiResponseListener {
    public EditText pinField;
    public boolean isRecharge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_pin);
        pinField = findViewById(R.id.txtPIN);
        ViewUtils.applyClickEffect(findViewById(R.id.btnSubmit), findViewById(R.id.tvLogout));
        // Defaults to false, so a launch without the extra behaves as the gate after login.
        isRecharge = getIntent().getBooleanExtra("isRecharge", false);
        if (getIntent().hasExtra("ServiceType")) {
            // Uses the service name from the caller as the title; without the extra the default
            // title stays.
            setTitle(getIntent().getStringExtra("ServiceType"));
        }
    }

    public void onSubmitClick(View view) {
        String pin = pinField.getText().toString().trim();
        // Only the length is checked, after trimming: "123" or "12345" is rejected with no request
        // sent, while "1234 " passes as "1234".
        if (pin.length() != 4) {
            pinField.setError(getResources().getString(R.string.please_enter_valid_pin));
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        // The PIN is encrypted with CryptoUtils before it goes into the request, so the plain
        // value never enters params.
        params.put("pin", CryptoUtils.encrypt(pin));
        new ApiRequestTask(this, ApiUrls.VERIFY_PIN, params, this, true).execute();
    }

    @Override
    public void onResponse(String response, boolean isError) {
        if (isError) {
            // A failed request does nothing here, and the field keeps its value for another try.
            return;
        }
        if (response.equals(ResponseCode.SUCCESS.toString())) {
            if (isRecharge) {
                Intent data = new Intent();
                data.putExtra("Status", true);
                // RESULT_OK with Status true is the only result set in this class; backing out
                // leaves the default cancelled result with no data.
                setResult(RESULT_OK, data);
            } else {
                startActivity(new Intent(this, HomeActivity.class));
            }
            // Both branches finish, so the PIN screen does not stay on the back stack.
            finish();
        } else if (response.equals(ResponseCode.FAILURE.toString())) {
            pinField.setError(getResources().getString(R.string.invalid_pin));
        } else if (response.equals(ResponseCode.INVALID_PASSWORD.toString())) {
            Toast.makeText(this, R.string.invalid_password, Toast.LENGTH_LONG).show();
            // An invalid password and a deactivated account both end the session through
            // CryptoUtils.logout after the toast.
            CryptoUtils.logout(this);
        } else if (response.equals(ResponseCode.ACCOUNT_DEACTIVATED.toString())) {
            Toast.makeText(this, R.string.your_account_has_been_deactivated, Toast.LENGTH_LONG).show();
            CryptoUtils.logout(this);
        } else {
            Toast.makeText(this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
        }
    }

    public void onLogoutClick(View view) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.confirmation)
                .setMessage(R.string.are_you_sure_you_want_to_logout)
                .setPositiveButton(R.string.logout, new EnterPinLogoutListener(this))
                .setNegativeButton(R.string.cancel, new EnterPinCancelListener(this))
                .show();
    }

    @Override
    public void onBackPressed() {
        // A payment screen gets no Status; elsewhere the PIN cannot be skipped, only logged out of.
        if (isRecharge) {
            super.onBackPressed();
        } else {
            // onLogoutClick never reads its view argument, so null is passed.
            onLogoutClick(null);
        }
    }
}
