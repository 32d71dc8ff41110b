/*
 * Handles a failed request from the water screen. It dismisses the dialog kept in the shared
 * WaterRequestContext and passes the Water screen, the error and errorTag to
 * NetworkUtils.handleError.
 */
package app.recharge.billing;

import com.fennotro.RechargeBillPayment.Water;

public class WaterErrorListener implements com.android.volley.Response.ErrorListener {

    public final Water.WaterRequestContext owner;
    public final String errorTag;

    public WaterErrorListener(Water.WaterRequestContext owner, String errorTag) {
        this.owner = owner;
        this.errorTag = errorTag;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        owner.dialog.dismiss();
        app.network.NetworkUtils.handleError(owner.water, error, errorTag);
    }
}
