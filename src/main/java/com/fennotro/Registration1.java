package com.fennotro;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.quick_payee.R;

import app.Registration1DateListener;

/**
 * Registration form after the mobile number is verified ("MobileNumber", "ReferCode"); the date of
 * birth is chosen with a date picker.
 */
public class Registration1 extends AppCompatActivity {
    public EditText dateOfBirth;
    public String MobileNumber = "", ReferCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        dateOfBirth = findViewById(R.id.txtDOB);
        MobileNumber = getIntent().getStringExtra("MobileNumber");
        ReferCode = getIntent().getStringExtra("ReferCode");
    }

    public void onDateOfBirthClick(View view) {
        new DatePickerDialog(this, new Registration1DateListener(this), 1990, 0, 1).show();
    }
}
