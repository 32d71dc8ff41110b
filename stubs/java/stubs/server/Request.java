/*
 * Part of the stand-in for the app's own server (see StubServer): one request, its fields
 * decrypted (a key or value that is not encrypted is taken as it is), its uploaded files, and the
 * checks of the fixed fields that every request of the app carries.
 */
package stubs.server;

import org.json.JSONObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import app.AppConfig;
import app.api.CryptoUtils;
import app.api.ResponseCode;

public class Request {
    public final StubServer server;
    public final String path;
    public final Map<String, String> fields = new HashMap<>();
    public final Map<String, byte[]> files = new HashMap<>();

    private Request(StubServer server, String path) {
        this.server = server;
        this.path = path;
    }

    static Request read(StubServer server, String path, String contentType, byte[] body) throws Exception {
        Request request = new Request(server, path);
        if (contentType != null && contentType.startsWith("multipart/form-data")) {
            request.readMultipart(contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", ""), body);
        } else {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    request.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return request;
    }

    private void put(String key, String value) {
        fields.put(plain(key), plain(value));
    }

    private static String plain(String text) {
        String decrypted = text.isEmpty() ? null : CryptoUtils.decrypt(text);
        return decrypted == null ? text : decrypted;
    }

    private void readMultipart(String boundary, byte[] body) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            String name = attribute(head, "name");
            if (name == null) {
                continue;
            }
            if (attribute(head, "filename") != null) {
                files.put(plain(name), content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                put(new String(name.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8),
                        new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String head, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    public String get(String key) {
        String value = fields.get(key);
        return value == null ? "" : value;
    }

    /** A required field: an empty one answers INVALID_REQUEST. */
    public String need(String key) {
        String value = get(key).trim();
        if (value.isEmpty()) {
            throw refuse(ResponseCode.INVALID_REQUEST);
        }
        return value;
    }

    public static Reply.Refusal refuse(Object body) {
        return new Reply.Refusal(Reply.of(body));
    }

    /**
     * The customer this request comes from, after the checks of the fixed fields: the security
     * token, the session token and customer id of the login, the stored password and the account's
     * state.
     */
    public JSONObject customer() {
        if (!AppConfig.securityToken.equals(get("securityToken"))) {
            throw refuse(ResponseCode.INVALID_REQUEST);
        }
        JSONObject customer = server.customerBy("customer_id", get("customer_id"));
        if (customer == null || !get("comman_token").equals(customer.optString("token"))) {
            throw refuse(ResponseCode.INVALID_REQUEST);
        }
        if (!customer.optString("password").equals(get("password"))) {
            throw refuse(ResponseCode.INVALID_PASSWORD);
        }
        if (!customer.optBoolean("active")) {
            throw refuse(ResponseCode.ACCOUNT_DEACTIVATED);
        }
        return customer;
    }
}
