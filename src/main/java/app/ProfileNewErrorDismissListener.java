/*
 * Neutral-button handler for the ProfileNew decryption-failure dialog; a click only dismisses the
 * dialog.
 */
package app;

import android.content.DialogInterface;

public class ProfileNewErrorDismissListener implements DialogInterface.OnClickListener {

    public ProfileNewErrorDismissListener(ProfileNewResponseCallback profileNewResponseCallback) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
