/*
 * Click handler tying one AlertDialog to the EMI activity that showed it.
 */
package app.recharge.billing;

import android.view.View;

import com.fennotro.RechargeBillPayment.EMI;

import androidx.appcompat.app.AlertDialog;

/**
 * Dismisses the dialog and then finishes the EMI activity.
 */
public class EMICloseListener implements View.OnClickListener {
    public final EMI emi;
    public final AlertDialog dialog;

    public EMICloseListener(EMI emi, AlertDialog dialog) {
        this.emi = emi;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Dismissing first keeps the dialog's window from outliving the finishing activity.
        dialog.dismiss();
        emi.finish();
    }
}
