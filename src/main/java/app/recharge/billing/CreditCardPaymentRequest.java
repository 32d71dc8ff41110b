/*
 * Volley StringRequest that sends the mobile, operator and amount from the holder's confirmScreen,
 * plus the user id and the device MAC and IP, as form fields. The holder is the only state kept,
 * and its confirmScreen must be set before Volley builds the body.
 */
package app.recharge.billing;

import com.fennotro.RechargeBillPayment.CreditCardConfirm.CreditCardConfirmHolder;

import app.api.CryptoUtils;
import app.network.NetworkUtils;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Request whose form parameters come from the activity owning the confirm holder.
 */
public class CreditCardPaymentRequest extends StringRequest {

    public final CreditCardConfirmHolder confirmHolder;

    public CreditCardPaymentRequest(CreditCardConfirmHolder holder, int method, String url, Listener listener, ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        confirmHolder = holder;
    }

    /**
     * Values are read each time this runs, so they reflect the owner's fields at that moment, not
     * at construction. MAC and IP are derived from the owner activity.
     */
    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", confirmHolder.confirmScreen.mobile);
        params.put("operator", confirmHolder.confirmScreen.operator);
        params.put("amount", confirmHolder.confirmScreen.amount);
        params.put("user_id", CryptoUtils.customerId);
        // Missing Wi-Fi details give "" for mac and a missing IPv4 address gives "" for ip; both
        // keys are always put.
        params.put("mac", NetworkUtils.getMac(confirmHolder.confirmScreen));
        params.put("ip", NetworkUtils.getIp(confirmHolder.confirmScreen));
        return params;
    }
}
