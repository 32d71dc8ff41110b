/*
 * Volley StringRequest that posts only the user id; its constructor forwards the method, URL and
 * listeners and does not keep the request context.
 */
package app.recharge.billing;

import com.fennotro.RechargeBillPayment.Water.WaterRequestContext;

import app.api.CryptoUtils;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class WaterOperatorsRequest extends StringRequest {
    /**
     * Builds the form parameters for this request. Only the user id is sent, read from CryptoUtils
     * at the moment this runs.
     */
    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", CryptoUtils.customerId);
        return params;
    }

    /**
     * The listener and error listener go straight to StringRequest, which delivers the reply to
     * them on the main thread.
     */
    public WaterOperatorsRequest(WaterRequestContext requestContext, int method, String url, Listener listener, ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }
}
