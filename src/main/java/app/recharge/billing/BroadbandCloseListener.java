/*
 * Closes the broadband screen from a dialog button: a click dismisses the given AlertDialog and
 * then finishes the Broadband activity.
 */
package app.recharge.billing;

import android.view.View;

import com.fennotro.RechargeBillPayment.Broadband;

public class BroadbandCloseListener implements View.OnClickListener {

    public final Broadband broadbandScreen;
    public final androidx.appcompat.app.AlertDialog dialog;

    public BroadbandCloseListener(Broadband broadbandScreen, androidx.appcompat.app.AlertDialog dialog) {
        this.broadbandScreen = broadbandScreen;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before finish so it does not outlive its activity's window.
        dialog.dismiss();
        broadbandScreen.finish();
    }
}
