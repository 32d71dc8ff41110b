/*
 * Returns a successful credit card confirm response to the screen that started this one. The
 * response text goes into a Response extra, the result is set to RESULT_OK, and the confirm screen
 * finishes.
 */
package app.recharge.billing;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.fennotro.RechargeBillPayment.CreditCard;
import com.fennotro.RechargeBillPayment.CreditCardConfirm;

public class CreditCardConfirmSuccessListener implements com.android.volley.Response.Listener {

    public final CreditCardConfirm.CreditCardConfirmHolder owner;

    public CreditCardConfirmSuccessListener(CreditCardConfirm.CreditCardConfirmHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Object response) {
        // The listener is raw-typed, so the response arrives as Object; a response that is not a
        // String would throw ClassCastException here.
        String result = (String) response;
        // The buttons are restored and the dialog closed before finishing, matching the error
        // path.
        owner.confirmScreen.buttonRow.setVisibility(View.VISIBLE);
        owner.dialog.dismiss();
        Intent intent = new Intent(owner.confirmScreen, CreditCard.class);
        intent.putExtra("Response", result);
        owner.confirmScreen.setResult(Activity.RESULT_OK,intent);
        owner.confirmScreen.finish();
    }

}
