/*
 * Part of the stand-in for the app's own server (see StubServer): the operator lists and payments
 * of DTH, data card, gas, insurance, water, credit card and EMI (recharge and bill payment II), and
 * the DTH subscriber lookup. Wallet payments and gateway orders of the signed screens go to
 * RechargeEndpoints (recharge_payment, recharge). Water, credit card and EMI post plain form fields
 * with the customer id as user_id and get plain replies; their payments are recorded in
 * recharges.json like the others. Data: bill_operators.json, dth_subscribers.json.
 */
package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.api.ResponseCode;

class BillEndpoints {
    static void register(StubServer server) {
        for (String service : new String[]{"water", "credit_card", "emi"}) {
            server.endpoint(service + "_operator_list", request -> {
                customerOf(server, request);
                return Reply.plain(operators(server, service));
            });
        }
        for (String service : new String[]{"dth", "datacard", "gas", "insurance"}) {
            server.endpoint(service + "_operator_list", request -> {
                request.customer();
                return Reply.of(operators(server, service));
            });
        }
        server.endpoint("dth_customer_info", request -> {
            request.customer();
            JSONObject subscriber = server.<JSONObject>data("dth_subscribers.json").optJSONObject(request.need("number"));
            if (subscriber == null || !subscriber.getString("operator_id").equals(request.get("operator_id"))) {
                return Reply.of(ResponseCode.RECORD_NOT_FOUND);
            }
            return Reply.of(subscriber);
        });
        plainPayment(server, "water_bill_payment", "9");
        plainPayment(server, "credit_card_payment", "10");
        plainPayment(server, "emi_payment", "11");
    }

    static JSONArray operators(StubServer server, String service) throws Exception {
        JSONObject all = server.data("bill_operators.json");
        return all.getJSONArray(service);
    }

    /** The customer named by the plain user_id field. */
    static JSONObject customerOf(StubServer server, Request request) throws Exception {
        JSONObject customer = server.customerBy("customer_id", request.get("user_id"));
        if (customer == null || !customer.optBoolean("active")) {
            throw new Reply.Refusal(Reply.plain(ResponseCode.INVALID_REQUEST));
        }
        return customer;
    }

    static void plainPayment(StubServer server, String path, String serviceType) {
        server.endpoint(path, request -> Reply.plain(pay(server, customerOf(server, request), serviceType,
                request.need("operator"), request.need("mobile"), request.get("amount"))));
    }

    /** A plain-form payment: debits the wallet and records it; answers the response code. */
    static ResponseCode pay(StubServer server, JSONObject customer, String serviceType, String operatorId, String number, String amount) throws Exception {
        BigDecimal value;
        try {
            value = new BigDecimal(amount.trim());
        } catch (NumberFormatException e) {
            return ResponseCode.INVALID_AMOUNT;
        }
        if (value.signum() <= 0) {
            return ResponseCode.INVALID_AMOUNT;
        }
        BigDecimal balance = new BigDecimal(customer.getString("balance"));
        if (balance.compareTo(value) < 0) {
            return ResponseCode.LOW_WALLET_BALANCE;
        }
        customer.put("balance", balance.subtract(value).setScale(2).toPlainString());
        JSONArray recharges = server.data("recharges.json");
        recharges.put(new JSONObject().put("recharge_id", String.valueOf(6001 + recharges.length()))
                .put("customer_id", customer.getString("customer_id")).put("service_type", serviceType)
                .put("operator_id", operatorId).put("number", number).put("amount", value.stripTrailingZeros().toPlainString())
                .put("other_value", "").put("promocode_id", "")
                .put("date", new SimpleDateFormat("dd-MM-yyyy HH:mm").format(new Date())).put("status", "SUCCESS"));
        return ResponseCode.REQUEST_SUBMITTED;
    }
}
