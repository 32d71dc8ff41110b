/*
 * Handles a failed EMI request by closing the progress dialog and passing the error and its tag to
 * the shared network error handler. Unlike the confirmation error listener, it restores no button
 * row.
 */
package app.recharge.billing;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fennotro.RechargeBillPayment.EMI;

import app.network.NetworkUtils;

public class EmiErrorListener implements Response.ErrorListener {
    public final EMI.EmiContext contextRef;
    public final String tag;

    public EmiErrorListener(EMI.EmiContext contextRef, String tag) {
        this.contextRef = contextRef;
        this.tag = tag;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        contextRef.progressDialog.dismiss();
        NetworkUtils.handleError(contextRef.activity, error, tag);
    }
}
