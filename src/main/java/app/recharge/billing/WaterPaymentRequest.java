package app.recharge.billing;

import com.fennotro.RechargeBillPayment.WaterConfirm.WaterConfirmHolder;

import app.api.CryptoUtils;
import app.network.NetworkUtils;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * A Volley string request that sends a water bill payment's form fields. getParams builds them
 * from the holder's owner activity, taking mobile, operator and amount from it, the user ID from
 * CryptoUtils.customerId, and the MAC and IP from NetworkUtils using the owner.
 */
public class WaterPaymentRequest extends StringRequest {

    public final WaterConfirmHolder confirmHolder;

    public WaterPaymentRequest(WaterConfirmHolder holder, int method, String url, Listener listener, ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        confirmHolder = holder;
    }

    @Override
    public Map<String, String> getParams() {
        // A new map is built on each call, so the values reflect the owner's fields at the moment
        // Volley asks for the parameters.
        Map<String, String> params = new HashMap<>();
        params.put("mobile", confirmHolder.owner.mobile);
        params.put("operator", confirmHolder.owner.operator);
        params.put("amount", confirmHolder.owner.amount);
        params.put("user_id", CryptoUtils.customerId);
        params.put("mac", NetworkUtils.getMac(confirmHolder.owner));
        params.put("ip", NetworkUtils.getIp(confirmHolder.owner));
        return params;
    }
}
