/*
 * Handles a failed EMI confirmation request by showing the button row again, closing the progress
 * dialog, and passing the error and tag to the shared network error handler.
 */
package app.recharge.billing;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fennotro.RechargeBillPayment.EMIConfirm;

import app.network.NetworkUtils;

public class EmiConfirmErrorListener implements Response.ErrorListener {
    public final EMIConfirm.EmiConfirmContext contextRef;
    public final String tag;

    public EmiConfirmErrorListener(EMIConfirm.EmiConfirmContext contextRef, String tag) {
        this.contextRef = contextRef;
        this.tag = tag;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        contextRef.activity.buttonRow.setVisibility(View.VISIBLE);
        contextRef.progressDialog.dismiss();
        NetworkUtils.handleError(contextRef.activity, error, tag);
    }
}
