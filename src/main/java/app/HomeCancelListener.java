/*
 * Dialog button handler on the home screen that only cancels its dialog and keeps no reference to
 * the activity.
 */
package app;

import android.content.DialogInterface;

import com.fennotro.HomeActivity;

public class HomeCancelListener implements DialogInterface.OnClickListener {

    public HomeCancelListener(HomeActivity homeActivity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
