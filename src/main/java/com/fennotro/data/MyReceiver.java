/*
 * Stores, in FundRequest's static upi_app_name, the package of the app the user picked in a
 * chooser.
 */
package com.fennotro.data;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.fennotro.HomeMenu.FundRequest;

/**
 * Told by the chooser which app the customer picked to pay by UPI; FundRequest reports that app's name.
 */
public class MyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The system puts the chosen component in this extra when a chooser was started with a
        // result sender.
        ComponentName chosen = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);
        // Without a choice, the earlier value is kept.
        if (chosen != null) {
            FundRequest.upi_app_name = chosen.getPackageName();
        }
    }
}
