/*
 * Resets the electricity screen and leaves it. After dismissing the dialog, it clears the
 * provider, consumer number, mobile and billing unit inputs, sets operatorIdView to "0" and
 * finishes the screen.
 */
package app.recharge.billing;

import androidx.appcompat.app.AlertDialog;
import android.view.View;

import com.fennotro.RechargeBillPayment.Electricity;

public class ElectricityResetListener implements View.OnClickListener {

    public final Electricity electricityScreen;
    public final AlertDialog dialog;

    public ElectricityResetListener(Electricity electricityScreen, AlertDialog dialog) {
        this.electricityScreen = electricityScreen;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        electricityScreen.providerInput.setText("");
        electricityScreen.consumerNumberInput.setText("");
        electricityScreen.mobileInput.setText("");
        electricityScreen.billingUnitInput.setText("");
        // Unlike the text inputs, the operator id field is set to "0" rather than emptied.
        electricityScreen.operatorIdView.setText("0");
        electricityScreen.finish();
    }
}
