/*
 * Volley string request for the EMI confirmation. Its form parameters are the owning activity's
 * mobile, operator and amount fields, the customer id, and the device's MAC and IP.
 */
package app.recharge.billing;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.fennotro.RechargeBillPayment.EMIConfirm;

import app.api.CryptoUtils;
import app.network.NetworkUtils;

import java.util.HashMap;
import java.util.Map;

public class EmiConfirmRequest extends StringRequest {
    public final EMIConfirm.EmiConfirmContext owner;

    public EmiConfirmRequest(EMIConfirm.EmiConfirmContext owner, int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.owner = owner;
    }

    /**
     * Volley calls this when it builds a POST or PUT body, so the activity fields and the customer
     * id are read at that moment, not when the request is constructed.
     */
    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", owner.activity.mobile);
        map.put("operator", owner.activity.operator);
        map.put("amount", owner.activity.amount);
        map.put("user_id", CryptoUtils.customerId);
        map.put("mac", NetworkUtils.getMac(owner.activity));
        map.put("ip", NetworkUtils.getIp(owner.activity));
        return map;
    }
}
