package app.recharge.billing;

import com.fennotro.RechargeBillPayment.CreditCard;

import app.api.CryptoUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Request whose parameters hold only the user id.
 */
public class CreditCardRequest extends d.a.b.v.g_2 {

    public CreditCardRequest(CreditCard.CreditCardRequestContext owner,
                               int method,
                               String url,
                               d.a.b.p.b_2 listener,
                               d.a.b.p.a_2 errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    public Map<String, String> s() {
        HashMap<String, String> params = new HashMap<>();
        String uid = CryptoUtils.USER_ID;
        params.put("user_id", uid);
        return params;
    }
}
