/*
 * Fills in the hooks BillFormActivity asks for with EMI values: the title, the loan-number error
 * message, EMIConfirm as the screen to open and the code kept in requestCode. requestOperators
 * puts the screen and the caller's progress dialog into one EmiContext. That context goes to the
 * request and to both listeners, and a POST is queued to the EMI operator-list URL.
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
import app.recharge.billing.EMICloseListener;
import app.recharge.billing.EmiErrorListener;
import app.recharge.billing.OperatorListResponseListener;
import app.recharge.billing.EmiRequest;

/**
 * Loan EMI: loads the operators into a spinner, takes the loan number and amount, and opens
 * EMIConfirm, whose reply ends in a notice that closes the screen.
 */
public class EMI extends BillFormActivity {

    /** The screen and the progress dialog of its operator-list request. */
    public static class EmiContext {
        public final EMI activity;
        public final Dialog progressDialog;

        public EmiContext(EMI activity, Dialog progressDialog) {
            this.activity = activity;
            this.progressDialog = progressDialog;
        }
    }

    /** Request code of the EMIConfirm launch. */
    public static int requestCode = 3003;

    @Override
    public int titleId() {
        return R.string.emi;
    }

    @Override
    public int numberErrorId() {
        return R.string.please_enter_loan_number;
    }

    @Override
    public Class<? extends Activity> confirmScreen() {
        return EMIConfirm.class;
    }

    @Override
    public int confirmRequestCode() {
        // Reads the static field on each call, so a change to requestCode changes the code that is
        // returned.
        return requestCode;
    }

    @Override
    public void requestOperators(Dialog progressDialog) {
        // One context is shared by the request and both listeners, giving them the same screen and
        // dialog.
        EmiContext requestContext = new EmiContext(this, progressDialog);
        // The error listener is given the same URL the request posts to.
        VolleySingleton.getInstance(this).getRequestQueue().add(new EmiRequest(requestContext, Request.Method.POST, ApiUrls.EMI_OPERATOR_LIST,
                new OperatorListResponseListener(requestContext), new EmiErrorListener(requestContext, ApiUrls.EMI_OPERATOR_LIST)));
    }

    @Override
    public View.OnClickListener closeListener(AlertDialog dialog) {
        // A new listener is made for each dialog, holding both this screen and that dialog.
        return new EMICloseListener(this, dialog);
    }
}
