/*
 * Handles a failed request from the credit card screen. It dismisses the dialog kept in the shared
 * CreditCardRequestContext and passes the screen, the error and errorTag to
 * NetworkUtils.handleError.
 */
package app.recharge.billing;

import com.fennotro.RechargeBillPayment.CreditCard;

public class CreditCardErrorListener implements com.android.volley.Response.ErrorListener {

    public final CreditCard.CreditCardRequestContext owner;
    public final String errorTag;

    public CreditCardErrorListener(CreditCard.CreditCardRequestContext owner, String errorTag) {
        this.owner = owner;
        this.errorTag = errorTag;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        owner.dialog.dismiss();
        app.network.NetworkUtils.handleError(owner.creditCard, error, errorTag);
    }
}
