package app.recharge.billing;

import com.fennotro.RechargeBillPayment.CreditCardConfirm.CreditCardConfirmHolder;

import app.api.CryptoUtils;
import app.shared.net.service.util.NetworkUtils;
import d.a.b.p.a_2;
import d.a.b.p.b_2;
import d.a.b.v.g_2;

import java.util.HashMap;
import java.util.Map;

/**
 * Request whose form parameters come from the activity owning the confirm holder.
 */
public class CreditCardRequest2 extends g_2 {

    public final CreditCardConfirmHolder confirmHolder;

    public CreditCardRequest2(CreditCardConfirmHolder holder, int method, String url, b_2 listener, a_2 errorListener) {
        super(method, url, listener, errorListener);
        confirmHolder = holder;
    }

    /**
     * Values are read each time this runs, so they reflect the owner's fields at that moment, not
     * at construction. MAC and IP are derived from the owner activity.
     */
    @Override
    public Map<String, String> s() {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", confirmHolder.owner.mobile);
        params.put("operator", confirmHolder.owner.operator);
        params.put("amount", confirmHolder.owner.amount);
        params.put("user_id", CryptoUtils.userId);
        params.put("mac", NetworkUtils.getMac(confirmHolder.owner));
        params.put("ip", NetworkUtils.getIp(confirmHolder.owner));
        return params;
    }
}
