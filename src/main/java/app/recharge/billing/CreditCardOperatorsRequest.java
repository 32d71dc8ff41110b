/*
 * Volley StringRequest whose constructor forwards the method, URL and listeners unchanged and does
 * not store the owner argument. getParams reads CryptoUtils.customerId when Volley builds the
 * body, so a later change to it is picked up.
 */
package app.recharge.billing;

import com.fennotro.RechargeBillPayment.CreditCard;

import app.api.CryptoUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Request whose parameters hold only the user id.
 */
public class CreditCardOperatorsRequest extends com.android.volley.toolbox.StringRequest {

    public CreditCardOperatorsRequest(CreditCard.CreditCardRequestContext owner,
                               int method,
                               String url,
                               com.android.volley.Response.Listener listener,
                               com.android.volley.Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    public Map<String, String> getParams() {
        // A new map is built on each call; Volley uses it for methods that carry a body, such as
        // POST.
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", CryptoUtils.customerId);
        return params;
    }
}
