/*
 * Volley error handler for the water confirm flow: it makes the owner's button row visible again,
 * closes the holder's dialog and passes the error to NetworkUtils.handleError.
 */
package app.recharge.billing;

import android.view.View;

import com.fennotro.RechargeBillPayment.WaterConfirm.WaterConfirmHolder;

import app.network.NetworkUtils;
import com.android.volley.Response.ErrorListener;

/**
 * On a request error, closes the confirm dialog and shows the error with the message given at
 * construction.
 */
public class WaterConfirmErrorListener implements ErrorListener {

    public final WaterConfirmHolder confirmHolder;
    public final String message;

    public WaterConfirmErrorListener(WaterConfirmHolder holder, String msg) {
        confirmHolder = holder;
        message = msg;
    }

    @Override
    public void onErrorResponse(com.android.volley.VolleyError error) {
        confirmHolder.owner.buttonRow.setVisibility(View.VISIBLE);
        confirmHolder.dialog.dismiss();
        // The stored message becomes the log tag; the toast text depends only on the error type.
        NetworkUtils.handleError(confirmHolder.owner, error, message);
    }
}
