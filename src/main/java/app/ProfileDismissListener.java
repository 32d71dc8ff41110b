/*
 * Neutral-button handler for the Profile update error-list dialog; a click only dismisses that
 * dialog.
 */
package app;

import android.content.DialogInterface;

public class ProfileDismissListener implements DialogInterface.OnClickListener {

    public ProfileDismissListener(ProfileResponseCallback profileResponseCallback) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
