/*
 * Supplies the water-bill details to BillFormActivity: the title, the consumer-number error text,
 * WaterConfirm as the confirm screen with request code 3001, and the close listener for the final
 * notice. requestOperators queues a Volley POST for the water operator list on the shared request
 * queue. The request and both of its callbacks are built from one WaterRequestContext.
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
import app.recharge.billing.WaterCloseListener;
import app.recharge.billing.WaterErrorListener;
import app.recharge.billing.WaterOperatorsCallback;
import app.recharge.billing.WaterOperatorsRequest;

/**
 * Water bill: loads the operators into a spinner, takes the consumer number and amount, and opens
 * WaterConfirm, whose reply ends in a notice that closes the screen.
 */
public class Water extends BillFormActivity {

    /** The screen and the progress dialog of its operator-list request. */
    public static class WaterRequestContext {
        /**
         * Lets both the success and the error callbacks reach the screen and the progress dialog
         * of this request.
         */
        public final Water water;
        public final Dialog dialog;

        public WaterRequestContext(Water water, Dialog dialog) {
            this.water = water;
            this.dialog = dialog;
        }
    }

    @Override
    public int titleId() {
        return R.string.water;
    }

    @Override
    public int numberErrorId() {
        return R.string.please_enter_consumer_number;
    }

    @Override
    public Class<? extends Activity> confirmScreen() {
        return WaterConfirm.class;
    }

    @Override
    public int confirmRequestCode() {
        return 3001;
    }

    @Override
    public void requestOperators(Dialog progressDialog) {
        // The request, the success callback and the error listener all share this one context.
        WaterRequestContext requestContext = new WaterRequestContext(this, progressDialog);
        // The error listener also gets the URL that was requested.
        VolleySingleton.getInstance(this).getRequestQueue().add(new WaterOperatorsRequest(requestContext, Request.Method.POST, ApiUrls.WATER_OPERATOR_LIST,
                new WaterOperatorsCallback(requestContext), new WaterErrorListener(requestContext, ApiUrls.WATER_OPERATOR_LIST)));
    }

    @Override
    public View.OnClickListener closeListener(AlertDialog dialog) {
        return new WaterCloseListener(this, dialog);
    }
}
