/*
 * Dialog button handler that only dismisses the dialog it is called for, whichever button was
 * pressed.
 */
package app.recharge.billing;

import android.content.DialogInterface;

import com.fennotro.RechargeBillPayment.DTHActivity;

public class DTHDialogDismissListener implements DialogInterface.OnClickListener {

    public DTHDialogDismissListener(DTHActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
