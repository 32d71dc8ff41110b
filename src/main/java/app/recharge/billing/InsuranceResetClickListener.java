/*
 * Clears the Insurance form and closes the screen after the reset dialog's button is pressed.
 */
package app.recharge.billing;

import android.view.View;

import com.fennotro.RechargeBillPayment.Insurance;

import androidx.appcompat.app.AlertDialog;

public class InsuranceResetClickListener implements View.OnClickListener {
    public final Insurance insurance;
    public final AlertDialog dialog;

    public InsuranceResetClickListener(Insurance insurance, AlertDialog dialog) {
        this.insurance = insurance;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        insurance.policyNumber.setText("");
        insurance.operatorName.setText("");
        insurance.customerName.setText("");
        // operatorId goes back to "0" rather than empty text, the same reset value used by the DTH
        // and landline listeners.
        insurance.operatorId.setText("0");
        insurance.date.setText("");
        insurance.finish();
    }
}
