package app.recharge.billing;

import android.view.View;

import com.fennotro.RechargeBillPayment.CreditCardConfirm;

/**
 * Handles a failed credit card confirm request.
 */
public class CreditCardConfirmErrorListener implements d.a.b.p.a_2 {

    public final CreditCardConfirm.CreditCardConfirmHolder owner;
    public final String errorTag;

    public CreditCardConfirmErrorListener(CreditCardConfirm.CreditCardConfirmHolder owner, String errorTag) {
        this.owner = owner;
        this.errorTag = errorTag;
    }

    @Override
    public void a(d.a.b.t error) {
        owner.confirmScreen.progressBar.setVisibility(View.VISIBLE);
        // The dialog closes before the error is passed on, along with the screen and errorTag.
        owner.dialog.dismiss();
        d.g.h.s.a.g_2.e(owner.confirmScreen, error, errorTag);
    }

}
