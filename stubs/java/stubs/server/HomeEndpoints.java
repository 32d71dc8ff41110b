/*
 * Part of the stand-in for the app's own server (see StubServer): the home screen's endpoints
 * (customer details with services, news and sliders) and the banking tab's (money-transfer
 * balances, activation charges, service-request state, AePS settlement and credentials). The
 * balance is RechargeEndpoints' and the money-transfer service request AccountEndpoints' (its
 * requests and the KYC documents live in account.json).
 */
package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

import app.api.ResponseCode;

class HomeEndpoints {
    static JSONObject home(StubServer server) throws Exception {
        return server.data("home.json");
    }

    /** The customer's money-transfer state (services, wallets, settlement). */
    static JSONObject moneyTransfer(StubServer server, JSONObject customer) throws Exception {
        return home(server).getJSONObject("money_transfer").getJSONObject(customer.getString("customer_id"));
    }

    /** KYC is verified once the customer's profile holds the Aadhaar and PAN documents. */
    static String kycStatus(StubServer server, JSONObject customer) throws Exception {
        JSONObject account = server.data("account.json");
        JSONObject profile = account.getJSONObject("profiles").optJSONObject(customer.getString("customer_id"));
        return profile != null && profile.has("aadhar_file") && profile.has("pan_file") ? "Verified" : "Pending";
    }

    static void register(StubServer server) {
        server.endpoint("customer_details", request -> {
            JSONObject customer = request.customer();
            JSONObject home = home(server);
            JSONObject transfer = moneyTransfer(server, customer);
            JSONObject details = new JSONObject().put("first_name", customer.getString("first_name")).put("last_name", customer.getString("last_name"))
                    .put("customer_display_id", customer.getString("display_id")).put("mobile", customer.getString("mobile"))
                    .put("customer_type", customer.getString("customer_type")).put("email", customer.optString("email"))
                    .put("money_transfer_status", transfer.getString("money_transfer_status")).put("aeps_status", transfer.getString("aeps_status"))
                    .put("kyc_status", kycStatus(server, customer));
            return Reply.of(new JSONObject().put("customer_details", details).put("notifications", home.getJSONArray("notifications"))
                    .put("services", home.getJSONArray("services")).put("refer_earn", new JSONObject().put("status", home.getString("refer_earn")))
                    .put("pan", transfer.getString("pan")).put("sliders", home.getJSONArray("sliders")));
        });
        server.endpoint("money_transfer_balance", request -> {
            JSONObject transfer = moneyTransfer(server, request.customer());
            // The DMT wallet is the customer record's, as the fund transfers move it.
            JSONObject reply = new JSONObject().put("slider", home(server).getJSONArray("banking_sliders")).put("dmt_balance", request.customer().optString("dmt_balance", "0.00"));
            if (transfer.getString("aeps_status").equals("1")) {
                reply.put("aeps_balance", transfer.getString("aeps_balance"));
            }
            return Reply.of(reply);
        });
        server.endpoint("activation_charges", request -> {
            request.customer();
            return Reply.of(home(server).getJSONObject("charges"));
        });
        server.endpoint("service_request_types", request -> {
            String customerId = request.customer().getString("customer_id");
            JSONArray requests = ((JSONObject) server.data("account.json")).getJSONArray("service_requests");
            JSONArray mine = new JSONArray();
            for (int i = 0; i < requests.length(); i++) {
                if (requests.getJSONObject(i).getString("customer_id").equals(customerId)) {
                    mine.put(new JSONObject().put("request_type", requests.getJSONObject(i).getString("request_type")));
                }
            }
            return Reply.of(new JSONObject().put("status", "1").put("message", mine));
        });
        server.endpoint("settlement", request -> {
            JSONObject customer = request.customer();
            if (!customer.getString("mobile").equals(request.need("mobile_number"))) {
                return Reply.of(ResponseCode.INVALID_REQUEST);
            }
            return Reply.of(moneyTransfer(server, customer).getBoolean("settlement_registered") ? "1" : "0");
        });
        server.endpoint("aeps_settlement_register", request -> {
            JSONObject customer = request.customer();
            JSONObject transfer = moneyTransfer(server, customer);
            String name = customer.getString("first_name") + " " + customer.getString("last_name");
            if (!customer.getString("mobile").equals(request.need("mobile_number")) || !name.equals(request.need("name"))) {
                return Reply.of(new JSONObject().put("status", "0").put("message", "The details do not match your account."));
            }
            if (transfer.getBoolean("settlement_registered")) {
                return Reply.of(new JSONObject().put("status", "0").put("message", "You are already registered for settlement."));
            }
            transfer.put("settlement_registered", true);
            return Reply.of(new JSONObject().put("status", "1").put("message", "Registered for AePS settlement."));
        });
        server.endpoint("prepaid_service", request -> {
            JSONObject transfer = moneyTransfer(server, request.customer());
            if (!transfer.getString("aeps_status").equals("1")) {
                return Reply.of(ResponseCode.SERVICE_NOT_ACTIVE);
            }
            return Reply.of(new JSONObject().put("merchant_id", transfer.getString("merchant_id")).put("retailer_id", transfer.getString("retailer_id"))
                    .put("merchant_auth_key", transfer.getString("merchant_auth_key")).put("pos_type", transfer.getString("pos_type")));
        });
    }
}
