/*
 * Supplies the EMI title and payment request to BillFormConfirmActivity. When Confirm is tapped,
 * requestPayment wraps this screen and the progress dialog in an EmiConfirmContext, which the
 * request and its two listeners share. It then queues a POST to the EMI payment URL, and the
 * listeners reach buttonRow and the dialog through the context.
 */
package com.fennotro.RechargeBillPayment;

import android.app.Dialog;
import android.view.View;

import com.android.volley.Request;
import com.fennotro.quick_payee.R;

import app.api.ApiUrls;
import app.api.VolleySingleton;
import app.recharge.billing.EmiConfirmErrorListener;
import app.recharge.billing.EmiConfirmRequest;
import app.recharge.billing.EmiConfirmSuccessListener;

/**
 * Shows the EMI to pay; Confirm posts it and hands the server's reply back to EMI.
 */
public class EMIConfirm extends BillFormConfirmActivity {

    /** The screen and the progress dialog of its payment request. */
    public static class EmiConfirmContext {
        public final EMIConfirm activity;
        public final Dialog progressDialog;

        public EmiConfirmContext(EMIConfirm activity, Dialog progressDialog) {
            this.activity = activity;
            this.progressDialog = progressDialog;
        }
    }

    /** The button row, hidden while the payment request runs. */
    public View buttonRow;

    @Override
    public int titleId() {
        return R.string.emi;
    }

    @Override
    public void setButtonRow(View buttonRow) {
        // Set from the base onCreate, before Confirm can be tapped.
        this.buttonRow = buttonRow;
    }

    @Override
    public void requestPayment(Dialog progressDialog) {
        EmiConfirmContext holder = new EmiConfirmContext(this, progressDialog);
        // Volley calls the listeners on the main thread after this method returns.
        VolleySingleton.getInstance(this).getRequestQueue().add(new EmiConfirmRequest(holder, Request.Method.POST, ApiUrls.EMI_PAYMENT,
                new EmiConfirmSuccessListener(holder), new EmiConfirmErrorListener(holder, ApiUrls.EMI_PAYMENT)));
    }
}
