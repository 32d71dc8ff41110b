/*
 * Closes the water screen from a dialog button: a click dismisses the given AlertDialog and then
 * finishes the Water activity.
 */
package app.recharge.billing;

import android.view.View;

import com.fennotro.RechargeBillPayment.Water;

public class WaterCloseListener implements View.OnClickListener {

    public final Water waterScreen;
    public final androidx.appcompat.app.AlertDialog dialog;

    public WaterCloseListener(Water waterScreen, androidx.appcompat.app.AlertDialog dialog) {
        this.waterScreen = waterScreen;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before finish so it does not outlive its activity's window.
        dialog.dismiss();
        waterScreen.finish();
    }
}
