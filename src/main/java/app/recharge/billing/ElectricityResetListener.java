package app.recharge.billing;

import android.view.View;

import com.fennotro.RechargeBillPayment.Electricity;

/**
 * Clears the electricity form and closes the screen.
 */
public class ElectricityResetListener implements View.OnClickListener {

    public final Electricity electricityScreen;
    public final b.b.c.h_2 dialog;

    public ElectricityResetListener(Electricity electricityScreen, b.b.c.h_2 dialog) {
        this.electricityScreen = electricityScreen;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Fields are cleared before finish(). The operator id goes back to "0", not to an empty
        // string.
        dialog.dismiss();
        electricityScreen.providerInput.setText("");
        electricityScreen.consumerNumberInput.setText("");
        electricityScreen.mobileInput.setText("");
        electricityScreen.billingUnitInput.setText("");
        electricityScreen.operatorIdView.setText("0");
        electricityScreen.finish();
    }
}
