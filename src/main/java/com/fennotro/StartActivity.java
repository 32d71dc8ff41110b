/*
 * Shows the start screen, whose start button opens the login screen.
 */
package com.fennotro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.quick_payee.R;

/**
 * First screen of a new installation: leads on to the login screen.
 */
public class StartActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
    }

    public void onStartClick(View v) {
        startActivity(new Intent(this, LoginActivity.class));
        // finish removes this screen, so back from login does not return here.
        finish();
    }
}
