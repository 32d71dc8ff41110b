/*
 * Closes the credit card screen from a dialog button: a click dismisses the given AlertDialog and
 * then finishes the CreditCard activity.
 */
package app.recharge.billing;

import android.view.View;

import com.fennotro.RechargeBillPayment.CreditCard;

public class CreditCardCloseListener implements View.OnClickListener {

    public final CreditCard creditCardScreen;
    public final androidx.appcompat.app.AlertDialog dialog;

    public CreditCardCloseListener(CreditCard creditCardScreen, androidx.appcompat.app.AlertDialog dialog) {
        this.creditCardScreen = creditCardScreen;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before finish so it does not outlive its activity's window.
        dialog.dismiss();
        creditCardScreen.finish();
    }
}
