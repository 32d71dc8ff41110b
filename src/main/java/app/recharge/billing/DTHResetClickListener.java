/*
 * Clears the DTH form and closes DTHActivity after the reset dialog's button is pressed.
 */
package app.recharge.billing;

import android.view.View;

import com.fennotro.RechargeBillPayment.DTHActivity;

import androidx.appcompat.app.AlertDialog;

public class DTHResetClickListener implements View.OnClickListener {
    public final DTHActivity activity;
    public final AlertDialog dialog;

    public DTHResetClickListener(DTHActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        activity.number.setText("");
        activity.operatorName.setText("");
        activity.amount.setText("");
        // operatorId is reset to "0" rather than to empty text, the same value the insurance and
        // landline reset listeners write.
        activity.operatorId.setText("0");
        activity.finish();
    }
}
