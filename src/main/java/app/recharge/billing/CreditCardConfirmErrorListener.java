/*
 * Handles a failed Volley request on the credit card confirm screen. It shows the screen's button
 * row again, dismisses the dialog kept in the CreditCardConfirmHolder, and passes the error with
 * errorTag to NetworkUtils.handleError.
 */
package app.recharge.billing;

import android.view.View;

import com.fennotro.RechargeBillPayment.CreditCardConfirm;

public class CreditCardConfirmErrorListener implements com.android.volley.Response.ErrorListener {

    public final CreditCardConfirm.CreditCardConfirmHolder owner;
    public final String errorTag;

    public CreditCardConfirmErrorListener(CreditCardConfirm.CreditCardConfirmHolder owner, String errorTag) {
        this.owner = owner;
        this.errorTag = errorTag;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        // Showing the buttons again lets the user retry after the failure.
        owner.confirmScreen.buttonRow.setVisibility(View.VISIBLE);
        owner.dialog.dismiss();
        app.network.NetworkUtils.handleError(owner.confirmScreen, error, errorTag);
    }

}
