/*
 * Clears the Landline form, including the STD code and account number, and closes the screen after
 * the reset dialog's button is pressed.
 */
package app.recharge.billing;

import android.view.View;

import com.fennotro.RechargeBillPayment.Landline;

import androidx.appcompat.app.AlertDialog;

public class LandlineResetClickListener implements View.OnClickListener {
    public final Landline landline;
    public final AlertDialog dialog;

    public LandlineResetClickListener(Landline landline, AlertDialog dialog) {
        this.landline = landline;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        landline.operatorName.setText("");
        landline.number.setText("");
        landline.stdCode.setText("");
        landline.accountNumber.setText("");
        // operatorId is reset to "0" rather than to empty text, matching the DTH and insurance
        // reset listeners.
        landline.operatorId.setText("0");
        landline.finish();
    }
}
