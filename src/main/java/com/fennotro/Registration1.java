/*
 * Registers a customer whose mobile number was verified earlier. The screen gets the number and
 * the referral code from the intent, checks the form fields in order, encrypts the values and
 * posts them to the customer registration URL. The date of birth, entered as dd/MM/yyyy, is sent
 * as yyyy-MM-dd. onResponse compares the reply with the response codes: on success it goes to the
 * login screen, and on failure it shows a snackbar.
 */
package com.fennotro;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.HomeMenu.MemberRegistration;
import com.google.android.material.snackbar.Snackbar;
import com.fennotro.quick_payee.R;

import app.AppUtils;
import app.Registration1DateListener;
import app.api.ApiRequestTask;
import app.api.ApiResponseListener;
import app.api.ApiUrls;
import app.api.CryptoUtils;
import app.api.ResponseCode;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;

/**
 * Registration form after the mobile number is verified ("MobileNumber", "ReferCode"); the date of
 * birth is chosen with a date picker. It registers the customer and leads back to the login screen.
 */
public class Registration1 extends AppCompatActivity implements ApiResponseListener {
    public EditText dateOfBirth, firstNameInput, lastNameInput, emailInput, passwordInput;
    public LinearLayout rootLayout;
    /**
     * The defaults are replaced in onCreate; getStringExtra returns null when the extra is
     * missing.
     */
    public String MobileNumber = "", ReferCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration1);
        getSupportActionBar().setTitle(R.string.register);
        dateOfBirth = findViewById(R.id.txtDOB);
        firstNameInput = findViewById(R.id.txtFirstName);
        lastNameInput = findViewById(R.id.txtLastName);
        emailInput = findViewById(R.id.txtEmailID);
        passwordInput = findViewById(R.id.txtPassword);
        rootLayout = findViewById(R.id.linearLayout);
        MobileNumber = getIntent().getStringExtra("MobileNumber");
        ReferCode = getIntent().getStringExtra("ReferCode");
    }

    public void onDateOfBirthClick(View view) {
        new DatePickerDialog(this, new Registration1DateListener(this), 1990, 0, 1).show();
    }

    /** Checks the fields in screen order and stops at the first failure. */
    public void onRegisterClick(View view) {
        // Only the first empty or invalid field gets an error and focus. The date field gets a
        // toast instead, since it is filled from a picker.
        if (AppUtils.textEquals(firstNameInput, "")) {
            showError(firstNameInput, R.string.please_enter_first_name);
        } else if (AppUtils.textEquals(lastNameInput, "")) {
            showError(lastNameInput, R.string.please_enter_last_name);
        } else if (MemberRegistration.emailIdError(emailInput) != 0) {
            showError(emailInput, MemberRegistration.emailIdError(emailInput));
        } else if (AppUtils.textEquals(dateOfBirth, "")) {
            Toast.makeText(this, R.string.please_enter_birth_date, Toast.LENGTH_LONG).show();
        } else if (AppUtils.textEquals(passwordInput, "")) {
            showError(passwordInput, R.string.please_enter_password);
        } else {
            HashMap<String, String> postData = new HashMap<>();
            // The number and the code are encrypted here. The text fields go through
            // AppUtils.putText under the server's key names.
            postData.put("mobile", CryptoUtils.encrypt(MobileNumber));
            postData.put("refer_code", CryptoUtils.encrypt(ReferCode));
            AppUtils.putText(firstNameInput, postData, "first_name");
            AppUtils.putText(lastNameInput, postData, "last_name");
            AppUtils.putText(emailInput, postData, "email");
            AppUtils.putText(passwordInput, postData, "password");
            String birthDate = "";
            try {
                // Sent as yyyy-MM-dd, as member registration sends it.
                birthDate = AppUtils.formatDate("yyyy-MM-dd", new SimpleDateFormat("dd/MM/yyyy").parse(dateOfBirth.getText().toString().trim()));
            } catch (ParseException e) {
                // If parsing fails, birthDate stays empty and that empty value is encrypted and
                // sent.
                e.printStackTrace();
            }
            postData.put("date_of_birth", CryptoUtils.encrypt(birthDate));
            new ApiRequestTask(this, ApiUrls.CUSTOMER_REGISTRATION, postData, this, true).execute();
        }
    }

    /**
     * Marks the field through AppUtils and moves focus there, so the user lands on the field to
     * correct.
     */
    private void showError(EditText field, int message) {
        AppUtils.showFieldError(this, message, field);
        field.requestFocus();
    }

    @Override
    public void onResponse(String response, boolean isError) {
        // Error replies, and success codes other than these two, leave the screen as it is.
        if (!isError) {
            if (response.equals(ResponseCode.REGISTRATION_SUCCESSFUL.toString())) {
                Toast.makeText(this, R.string.registration_successful, Toast.LENGTH_LONG).show();
                // With CLEAR_TOP, a login screen already in the back stack is brought forward and
                // the screens above it are closed. finish then removes this form.
                startActivity(new Intent(this, LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            } else if (response.equals(ResponseCode.REGISTRATION_FAILED.toString())) {
                Snackbar.make(rootLayout, R.string.registration_failed, Snackbar.LENGTH_LONG).show();
            }
        }
    }
}
