/*
 * Fills in the hooks BillFormActivity asks for with credit card values: the title, the card-number
 * error message, CreditCardConfirm as the screen to open and 3002 as its request code.
 * requestOperators wraps the screen and the caller's progress dialog in one
 * CreditCardRequestContext and queues a POST to the credit card operator-list URL. The parsing
 * request and both of its listeners receive that same context object.
 */
package com.fennotro.RechargeBillPayment;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.Request;
import com.fennotro.quick_payee.R;

import app.api.ApiUrls;
import app.api.VolleySingleton;
import app.recharge.billing.CreditCardCloseListener;
import app.recharge.billing.CreditCardErrorListener;
import app.recharge.billing.CreditCardOperatorsCallback;
import app.recharge.billing.CreditCardOperatorsRequest;

/**
 * Credit card bill: loads the operators into a spinner, takes the card number and amount, and opens
 * CreditCardConfirm, whose reply ends in a notice that closes the screen.
 */
public class CreditCard extends BillFormActivity {

    /** The screen and the progress dialog of its operator-list request. */
    public static class CreditCardRequestContext {
        public final CreditCard creditCard;
        public final Dialog dialog;

        public CreditCardRequestContext(CreditCard creditCard, Dialog dialog) {
            this.creditCard = creditCard;
            this.dialog = dialog;
        }
    }

    @Override
    public int titleId() {
        return R.string.credit_card;
    }

    @Override
    public int numberErrorId() {
        return R.string.please_enter_card_number;
    }

    @Override
    public Class<? extends Activity> confirmScreen() {
        return CreditCardConfirm.class;
    }

    @Override
    public int confirmRequestCode() {
        return 3002;
    }

    @Override
    public void requestOperators(Dialog progressDialog) {
        // One context is shared by the request and both listeners, so whichever runs reaches the
        // same screen and dialog.
        CreditCardRequestContext requestContext = new CreditCardRequestContext(this, progressDialog);
        // The error listener is given the same URL the request posts to.
        VolleySingleton.getInstance(this).getRequestQueue().add(new CreditCardOperatorsRequest(requestContext, Request.Method.POST, ApiUrls.CREDIT_CARD_OPERATOR_LIST,
                new CreditCardOperatorsCallback(requestContext), new CreditCardErrorListener(requestContext, ApiUrls.CREDIT_CARD_OPERATOR_LIST)));
    }

    @Override
    public View.OnClickListener closeListener(AlertDialog dialog) {
        // A new listener is made for each dialog, holding both this screen and that dialog.
        return new CreditCardCloseListener(this, dialog);
    }
}
