/*
 * Rate-dialog button that opens this app's store listing with a view intent and then cancels the
 * dialog.
 */
package app;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.fennotro.HomeActivity;

public class RateAppListener implements DialogInterface.OnClickListener {

    public final HomeActivity homeActivity;

    public RateAppListener(HomeActivity activity) {
        this.homeActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any failure to start the store listing, such as no app handling its scheme, is caught
        // and printed, so the dialog still closes.
        try {
            homeActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.fennotro.quick_payee")));
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.cancel();
    }
}
