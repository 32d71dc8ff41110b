package app.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.AppConfig;

public class SignedRequest extends d.a.b.v.g_2 {
    public final VolleyRequestTask task;

    public SignedRequest(VolleyRequestTask task, int method, String url, d.a.b.p.b_2 listener, d.a.b.p.a_2 errorListener) {
        super(method, url, listener, errorListener);
        this.task = task;
    }

    /**
     * Every key is encrypted. Caller values pass through unchanged, while the fixed fields added
     * below encrypt both key and value.
     */
    @Override
    public Map<String, String> s() {
        HashMap<String, String> params = new HashMap<>();
        Set<String> keys = task.params.keySet();
        for(String key: keys) {
            String value = task.params.get(key);
            params.put(CryptoUtils.encrypt(key), value);
        }
        // The fixed fields are put after the caller's parameters, so they come last in the map.
        params.put(CryptoUtils.encrypt("securityToken"), CryptoUtils.encrypt(AppConfig.securityToken));

        // Without a stored password, an encrypted empty string is still sent.
        String password = "";
        SharedPreferences preferences = task.context.getSharedPreferences("login_pref", Context.MODE_PRIVATE);
        if(preferences.contains("password")) {
            password = CryptoUtils.decrypt(preferences.getString("password", ""));
        }

        params.put(CryptoUtils.encrypt("password"), CryptoUtils.encrypt(password));
        params.put(CryptoUtils.encrypt("comman_token"), CryptoUtils.encrypt(CryptoUtils.commonToken));
        params.put(CryptoUtils.encrypt("customer_id"), CryptoUtils.encrypt(CryptoUtils.customerId));
        return params;
    }
}
