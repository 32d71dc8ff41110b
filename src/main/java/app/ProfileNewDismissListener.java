/*
 * Neutral-button handler for the ProfileNew update error-list dialog; a click only dismisses that
 * dialog.
 */
package app;

import android.content.DialogInterface;

public class ProfileNewDismissListener implements DialogInterface.OnClickListener {

    public ProfileNewDismissListener(ProfileNewResponseCallback profileNewResponseCallback) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
