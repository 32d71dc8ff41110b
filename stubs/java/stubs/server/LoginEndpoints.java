/*
 * Part of the stand-in for the app's own server (see StubServer): login, the messaging token and
 * logout.
 */
package stubs.server;

import org.json.JSONObject;

import java.util.UUID;

import app.api.ResponseCode;

class LoginEndpoints {
    static void register(StubServer server) {
        server.endpoint("login", request -> {
            JSONObject customer = server.customerBy("mobile", request.get("mobile_number"));
            if (customer == null) {
                return Reply.of(ResponseCode.MOBILE_NUMBER_NOT_FOUND);
            }
            if (!customer.optBoolean("active")) {
                return Reply.of(ResponseCode.ACCOUNT_DEACTIVATED);
            }
            if (!customer.optString("password").equals(request.get("password"))) {
                return Reply.of(ResponseCode.INVALID_PASSWORD);
            }
            customer.put("token", UUID.randomUUID().toString());
            return Reply.of(new JSONObject().put("status", ResponseCode.SUCCESS)
                    .put("customer_id", customer.getString("customer_id")).put("token", customer.getString("token")));
        });
        server.endpoint("firebase_token", request -> {
            request.customer().put("firebase_token", request.need("firebase_token"));
            return Reply.of(ResponseCode.SUCCESS);
        });
        server.endpoint("logout", request -> {
            request.customer().remove("token");
            return Reply.of(ResponseCode.SUCCESS);
        });
    }
}
