/*
 * Handles a failed PAN submission. It closes the submit task's progress dialog if that dialog is
 * showing, then passes the error and the original payload to NetworkUtils.handleError with the
 * PANApplication activity.
 */
package app.listeners;

import com.fennotro.HomeMenu.PANApplication;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import app.network.NetworkUtils;

public class PANApplicationErrorListener implements Response.ErrorListener {

    private final PANApplication.PanSubmitTask holder;
    private final String payload;

    public PANApplicationErrorListener(PANApplication.PanSubmitTask holder, String payload) {
        this.holder = holder;
        this.payload = payload;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The null check covers a task whose dialog was never created, and isShowing skips a
        // dialog that is already closed.
        if(holder.progressDialog != null && holder.progressDialog.isShowing()) {
            holder.progressDialog.dismiss();
        }
        NetworkUtils.handleError(holder.application, error, payload);
    }

}
