package app.recharge.billing;

import com.fennotro.RechargeBillPayment.Water.WaterRequestContext;

import app.api.CryptoUtils;
import d.a.b.p.a_2;
import d.a.b.p.b_2;
import d.a.b.v.g_2;

import java.util.HashMap;
import java.util.Map;

public class WaterParamsRequest extends g_2 {
    /**
     * Builds the form parameters for this request. Only the user id is sent, read from CryptoUtils
     * at the moment this runs.
     */
    @Override
    public Map<String, String> s() {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", CryptoUtils.userId);
        return params;
    }

    public WaterParamsRequest(WaterRequestContext sendOtpContext,int method, String url, b_2 listener, a_2 errorListener) {
        super(method, url, listener, errorListener);
    }
}
