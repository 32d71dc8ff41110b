/*
 * Volley string request whose only form parameter is the current customer id, sent as user_id.
 */
package app.recharge.billing;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.fennotro.RechargeBillPayment.EMI;

import app.api.CryptoUtils;

import java.util.HashMap;
import java.util.Map;

public class EmiRequest extends StringRequest {

    public EmiRequest(EMI.EmiContext contextRef, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    /**
     * The customer id is read each time Volley builds the body, not captured when the request is
     * created.
     */
    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", CryptoUtils.customerId);
        return map;
    }
}
