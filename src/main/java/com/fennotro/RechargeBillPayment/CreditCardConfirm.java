/*
 * Supplies the credit card title and payment request to BillFormConfirmActivity. When Confirm is
 * tapped, requestPayment packs this screen and the progress dialog into a CreditCardConfirmHolder
 * and queues a POST to the credit card payment URL. The request and both listeners share that
 * holder, and through it they reach buttonRow and the dialog.
 */
package com.fennotro.RechargeBillPayment;

import android.app.Dialog;
import android.view.View;

import com.android.volley.Request;
import com.fennotro.quick_payee.R;

import app.api.ApiUrls;
import app.api.VolleySingleton;
import app.recharge.billing.CreditCardConfirmErrorListener;
import app.recharge.billing.CreditCardPaymentRequest;
import app.recharge.billing.CreditCardConfirmSuccessListener;

/**
 * Shows the credit card bill to pay; Confirm posts it and hands the server's reply back to CreditCard.
 */
public class CreditCardConfirm extends BillFormConfirmActivity {

    /** The screen and the progress dialog of its payment request. */
    public static class CreditCardConfirmHolder {
        public final CreditCardConfirm confirmScreen;
        public final Dialog dialog;

        public CreditCardConfirmHolder(CreditCardConfirm confirmScreen, Dialog dialog) {
            this.confirmScreen = confirmScreen;
            this.dialog = dialog;
        }
    }

    /** The button row, hidden while the payment request runs. */
    public View buttonRow;

    @Override
    public int titleId() {
        return R.string.credit_card;
    }

    @Override
    public void setButtonRow(View buttonRow) {
        // Called from the base onCreate before Confirm is wired, so the field is set before any
        // payment request exists.
        this.buttonRow = buttonRow;
    }

    @Override
    public void requestPayment(Dialog progressDialog) {
        CreditCardConfirmHolder holder = new CreditCardConfirmHolder(this, progressDialog);
        // The request goes on the shared Volley queue. Volley calls the listeners on the main
        // thread after this method returns.
        VolleySingleton.getInstance(this).getRequestQueue().add(new CreditCardPaymentRequest(holder, Request.Method.POST, ApiUrls.CREDIT_CARD_PAYMENT,
                new CreditCardConfirmSuccessListener(holder), new CreditCardConfirmErrorListener(holder, ApiUrls.CREDIT_CARD_PAYMENT)));
    }
}
