/*
 * Stand-in for the EzyPay AEPS SDK's payment screen (com.ezypayaeps.AEPSPayment), which drives a
 * biometric device that is not available here. It opens with the merchant extras the app passes
 * and, having no device to take a fingerprint from, returns at once with an empty
 * "ezypay_response_inner" (no transaction done).
 */
package com.ezypayaeps;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class AEPSPayment extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("ezypay_response_inner", ""));
        finish();
    }
}
