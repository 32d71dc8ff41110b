/*
 * Sends the payment of a water bill from the confirm screen shown by BillFormConfirmActivity.
 * requestPayment wraps this screen and the progress dialog in one holder and posts a Volley POST
 * to the water payment URL. The request, its success listener and its error listener all get that
 * same holder, so any of them can reach the dialog and the screen.
 */
package com.fennotro.RechargeBillPayment;

import android.app.Dialog;
import android.view.View;

import com.android.volley.Request;
import com.fennotro.quick_payee.R;

import app.api.ApiUrls;
import app.api.VolleySingleton;
import app.recharge.billing.WaterConfirmErrorListener;
import app.recharge.billing.WaterPaymentRequest;
import app.recharge.billing.WaterSuccessListener;

/**
 * Shows the water bill to pay; Confirm posts it and hands the server's reply back to Water.
 */
public class WaterConfirm extends BillFormConfirmActivity {

    /** The screen and the progress dialog of its payment request. */
    public static class WaterConfirmHolder {
        /**
         * The screen the request's listeners report back to.
         */
        public final WaterConfirm owner;
        /**
         * The progress dialog passed into requestPayment for this request.
         */
        public final Dialog dialog;

        public WaterConfirmHolder(WaterConfirm owner, Dialog dialog) {
            this.owner = owner;
            this.dialog = dialog;
        }
    }

    /** The button row, hidden while the payment request runs. */
    public View buttonRow;

    @Override
    public int titleId() {
        return R.string.water;
    }

    @Override
    public void setButtonRow(View buttonRow) {
        this.buttonRow = buttonRow;
    }

    @Override
    public void requestPayment(Dialog progressDialog) {
        // One holder per request, so the request and both listeners work on the same screen and
        // the same dialog.
        WaterConfirmHolder holder = new WaterConfirmHolder(this, progressDialog);
        // The error listener also gets the URL that was called.
        VolleySingleton.getInstance(this).getRequestQueue().add(new WaterPaymentRequest(holder, Request.Method.POST, ApiUrls.WATER_BILL_PAYMENT,
                new WaterSuccessListener(holder), new WaterConfirmErrorListener(holder, ApiUrls.WATER_BILL_PAYMENT)));
    }
}
