/*
 * Shows the older registration form, whose date-of-birth field opens a date picker when clicked.
 */
package com.fennotro;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.quick_payee.R;

import app.RegistrationDateListener;

/**
 * The older registration form; the date of birth is chosen with a date picker.
 */
public class Registration extends AppCompatActivity {
    public EditText dateOfBirth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        dateOfBirth = findViewById(R.id.txtDOB);
    }

    public void onDateOfBirthClick(View view) {
        // The picker opens on 1 January 1990; DatePickerDialog counts months from 0.
        new DatePickerDialog(this, new RegistrationDateListener(this), 1990, 0, 1).show();
    }
}
