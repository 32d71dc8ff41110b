/*
 * Resets the gas screen and leaves it. After dismissing the dialog, it clears the consumer number,
 * provider and mobile inputs, sets operatorIdView to "0" and finishes the screen.
 */
package app.recharge.billing;

import android.view.View;

import com.fennotro.RechargeBillPayment.Gas;

public class GasResetListener implements View.OnClickListener {

    public final Gas gasScreen;
    public final androidx.appcompat.app.AlertDialog dialog;

    public GasResetListener(Gas gasScreen, androidx.appcompat.app.AlertDialog dialog) {
        this.gasScreen = gasScreen;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        gasScreen.consumerNumberInput.setText("");
        gasScreen.providerInput.setText("");
        gasScreen.mobileInput.setText("");
        // Unlike the text inputs, the operator id field is set to "0" rather than emptied.
        gasScreen.operatorIdView.setText("0");
        gasScreen.finish();
    }
}
