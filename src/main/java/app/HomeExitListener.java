/*
 * Exit-dialog button that closes the home activity only while its updateEnabled flag is set, and
 * always dismisses the dialog.
 */
package app;

import android.content.DialogInterface;

import com.fennotro.HomeActivity;

public class HomeExitListener implements DialogInterface.OnClickListener {

    public final HomeActivity homeActivity;

    public HomeExitListener(HomeActivity activity) {
        this.homeActivity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (homeActivity.updateEnabled)
            homeActivity.finish();
        dialog.dismiss();
    }
}
