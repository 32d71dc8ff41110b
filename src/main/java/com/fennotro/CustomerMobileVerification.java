/*
 * Reuses the VerifyMobile screen for customer registration: it shows the refer code field and
 * names CustomerVerifyMobileOTP as the screen to open next.
 */
package com.fennotro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.fennotro.quick_payee.R;

/**
 * Registration: takes the new customer's mobile number and an optional refer code, and leads on
 * to CustomerVerifyMobileOTP with them ("MobileNumber", "ReferCode").
 */
public class CustomerMobileVerification extends VerifyMobile {
    public EditText referCodeInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        referCodeInput = findViewById(R.id.txtReferCode);
        // The field is made visible here, so on this screen the customer can enter a refer code.
        referCodeInput.setVisibility(View.VISIBLE);
    }

    @Override
    protected Intent otpScreen() {
        // Only the trimmed refer code is put in this method, and an empty field sends an empty
        // string rather than leaving the extra out.
        return new Intent(this, CustomerVerifyMobileOTP.class).putExtra("ReferCode", referCodeInput.getText().toString().trim());
    }
}
