/*
 * Neutral-button handler for the Profile decryption-failure dialog; a click only dismisses the
 * dialog.
 */
package app;

import android.content.DialogInterface;

public class ProfileErrorDismissListener implements DialogInterface.OnClickListener {

    public ProfileErrorDismissListener(ProfileResponseCallback profileResponseCallback) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
