/*
 * Volley string request whose POST body is built from the owning VolleyRequestTask's params plus
 * fixed credentials. Every key is encrypted, but the caller's values are sent unchanged. The added
 * securityToken, password, comman_token and customer_id entries have both key and value encrypted.
 */
package app.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import app.AppConfig;

public class SignedRequest extends com.android.volley.toolbox.StringRequest {
    public final VolleyRequestTask task;

    public SignedRequest(VolleyRequestTask task, int method, String url, com.android.volley.Response.Listener<String> listener, com.android.volley.Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.task = task;
    }

    @Override
    public Map<String, String> getParams() {
        HashMap<String, String> params = new HashMap<>();
        Set<String> keys = task.params.keySet();
        for(String key: keys) {
            String value = task.params.get(key);
            params.put(CryptoUtils.encrypt(key), value);
        }
        // These entries are added after the caller's, so a caller key that encrypts to the same
        // name would be replaced.
        params.put(CryptoUtils.encrypt("securityToken"), CryptoUtils.encrypt(AppConfig.securityToken));

        String password = "";
        SharedPreferences preferences = task.context.getSharedPreferences("login_pref", Context.MODE_PRIVATE);
        // With no stored password, an empty string is encrypted and sent instead.
        if(preferences.contains("password")) {
            // The password is kept encrypted in login_pref, so it is decrypted here and then
            // encrypted again for the request.
            password = CryptoUtils.decrypt(preferences.getString("password", ""));
        }

        params.put(CryptoUtils.encrypt("password"), CryptoUtils.encrypt(password));
        params.put(CryptoUtils.encrypt("comman_token"), CryptoUtils.encrypt(CryptoUtils.token));
        params.put(CryptoUtils.encrypt("customer_id"), CryptoUtils.encrypt(CryptoUtils.customerId));
        return params;
    }
}
