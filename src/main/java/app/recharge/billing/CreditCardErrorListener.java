package app.recharge.billing;

import com.fennotro.RechargeBillPayment.CreditCard;

/**
 * Handles a failed credit card request.
 */
public class CreditCardErrorListener implements d.a.b.p.a_2 {

    public final CreditCard.CreditCardRequestContext owner;
    public final String errorTag;

    public CreditCardErrorListener(CreditCard.CreditCardRequestContext owner, String errorTag) {
        this.owner = owner;
        this.errorTag = errorTag;
    }

    @Override
    public void a(d.a.b.t error) {
        // The dialog closes before the error is passed on.
        owner.dialog.dismiss();
        d.g.h.s.a.g_2.e(owner.creditCard, error, errorTag);
    }
}
