/*
 * Dialog button handler on the PIN screen that only cancels its dialog and keeps no reference to
 * the activity.
 */
package app;

import android.content.DialogInterface;

import com.fennotro.EnterPIN;

public class EnterPinCancelListener implements DialogInterface.OnClickListener {

    public EnterPinCancelListener(EnterPIN enterPIN) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
