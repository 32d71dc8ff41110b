/*
 * Part of the stand-in for the app's own server (see StubServer): login, the messaging token,
 * logout, a new password for a verified number and a customer's own registration.
 */
package stubs.server;

import org.json.JSONArray;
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
        server.endpoint("forgot_password", request -> {
            JSONObject customer = server.customerBy("mobile", request.need("mobile_number"));
            if (customer == null) {
                return Reply.of(ResponseCode.MOBILE_NUMBER_NOT_FOUND);
            }
            customer.put("password", request.need("password"));
            return Reply.of(ResponseCode.SUCCESS);
        });
        server.endpoint("customer_registration", request -> {
            for (String field : new String[]{"first_name", "last_name", "email", "date_of_birth", "password"}) {
                request.need(field);
            }
            if (!request.need("mobile").matches("[0-9]{10}") || server.customerBy("mobile", request.get("mobile")) != null) {
                return Reply.of(ResponseCode.REGISTRATION_FAILED);
            }
            JSONObject upline = request.get("refer_code").isEmpty() ? null : server.customerBy("display_id", request.get("refer_code"));
            JSONArray customers = server.data("customers.json");
            String id = String.valueOf(1000 + customers.length());
            customers.put(new JSONObject().put("customer_id", id).put("display_id", "CU" + id).put("mobile", request.get("mobile"))
                    .put("password", request.get("password")).put("first_name", request.get("first_name")).put("last_name", request.get("last_name"))
                    .put("email", request.get("email")).put("customer_type", "Customer").put("active", true).put("balance", "0.00")
                    .put("upline_id", upline == null ? "" : upline.getString("customer_id")).put("date_of_birth", request.get("date_of_birth")));
            return Reply.of(ResponseCode.REGISTRATION_SUCCESSFUL);
        });
    }
}
