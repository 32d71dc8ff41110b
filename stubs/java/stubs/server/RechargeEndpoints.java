/*
 * Part of the stand-in for the app's own server (see StubServer): mobile, electricity and landline
 * recharges and bills, their operators, circles, plans, recent recharges and the list of all
 * recorded recharges (transaction_history, newest first), the wallet balance, wallet payments,
 * payment orders with the Razorpay key and verification, wallet top-up and promo codes. Data:
 * recharge.json (catalogue), bill_operators.json (names of the other operators), recharges.json
 * (recorded recharges), payment_orders.json (orders awaiting the gateway) and the balance in
 * customers.json.
 */
package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import app.AppConfig;
import app.api.ResponseCode;

class RechargeEndpoints {
    static void register(StubServer server) {
        operatorList(server, "prepaid_operator_list", "1");
        operatorList(server, "postpaid_operator_list", "2");
        operatorList(server, "landline_operator_list", "5");
        operatorList(server, "electricity_operator_list", "6");
        server.endpoint("circles", request -> {
            request.customer();
            return Reply.of(catalogue(server).getJSONArray("circles"));
        });
        server.endpoint("operator_lookup", request -> {
            request.customer();
            String number = request.need("number");
            JSONArray series = catalogue(server).getJSONArray("number_series");
            for (int i = 0; i < series.length(); i++) {
                JSONObject entry = series.getJSONObject(i);
                if (number.startsWith(entry.getString("prefix"))) {
                    JSONObject operator = operator(server, request.need("service_type"), entry.getString("operator_id"));
                    JSONObject circle = circle(server, entry.getString("circle_id"));
                    return Reply.of(new JSONObject().put("operator_id", operator.getString("operator_id"))
                            .put("operator_name", operator.getString("operator_name"))
                            .put("circle_id", circle.getString("circle_id")).put("circle_name", circle.getString("circle_name")));
                }
            }
            return Reply.of(ResponseCode.RECORD_NOT_FOUND);
        });
        server.endpoint("mobile_plans", request -> {
            request.customer();
            JSONObject data = catalogue(server).getJSONObject("plans").optJSONObject(request.need("operator"));
            if (data == null || circle(server, request.need("circle")) == null) {
                return Reply.of(new JSONObject().put("status", "0"));
            }
            return Reply.of(new JSONObject().put("status", "1").put("response", new JSONObject().put("data", data)));
        });
        server.endpoint("recent_recharges", request -> {
            JSONObject customer = request.customer();
            String serviceType = request.need("service_type");
            JSONArray recharges = server.data("recharges.json");
            JSONArray recent = new JSONArray();
            for (int i = recharges.length() - 1; i >= 0 && recent.length() < 5; i--) {
                JSONObject recharge = recharges.getJSONObject(i);
                if (recharge.getString("customer_id").equals(customer.getString("customer_id"))
                        && recharge.getString("service_type").equals(serviceType)) {
                    JSONObject operator = operator(server, serviceType, recharge.getString("operator_id"));
                    recent.put(new JSONObject().put("recharge_id", recharge.getString("recharge_id"))
                            .put("operator_id", recharge.getString("operator_id"))
                            .put("operator_image", operator == null ? "" : AppConfig.IMAGE_BASE_URL + operator.getString("icon"))
                            .put("number", recharge.getString("number")).put("amount", recharge.getString("amount"))
                            .put("date", recharge.getString("date")).put("status", recharge.getString("status")));
                }
            }
            return Reply.of(recent);
        });
        server.endpoint("transaction_history", request -> {
            JSONObject customer = request.customer();
            String rechargeId = request.get("recharge_id");
            JSONArray recharges = server.data("recharges.json");
            JSONArray transactions = new JSONArray();
            for (int i = recharges.length() - 1; i >= 0; i--) {
                JSONObject recharge = recharges.getJSONObject(i);
                if (recharge.getString("customer_id").equals(customer.getString("customer_id"))
                        && (rechargeId.isEmpty() || recharge.getString("recharge_id").equals(rechargeId))) {
                    JSONObject operator = anyOperator(server, recharge.getString("operator_id"));
                    String icon = operator == null ? "" : operator.optString("icon");
                    transactions.put(new JSONObject().put("image", icon.isEmpty() ? "" : AppConfig.IMAGE_BASE_URL + icon)
                            .put("name", operator == null ? "" : operator.getString("operator_name"))
                            .put("amount", recharge.getString("amount")).put("transaction_id", recharge.getString("recharge_id"))
                            .put("date", recharge.getString("date")).put("reason", "Recharge " + recharge.getString("number"))
                            .put("status", recharge.getString("status")));
                }
            }
            return Reply.of(transactions);
        });
        server.endpoint("balance", request -> Reply.of(new JSONObject().put("balance", request.customer().getString("balance"))));
        server.endpoint("promocodes", request -> {
            request.customer();
            BigDecimal amount = amount(request.get("recharge_amount"));
            JSONArray all = catalogue(server).getJSONArray("promocodes");
            JSONArray offered = new JSONArray();
            for (int i = 0; i < all.length(); i++) {
                JSONObject promocode = all.getJSONObject(i);
                if (promocode.getString("service_type").equals(request.get("service_type"))
                        && amount.compareTo(new BigDecimal(promocode.getString("min_amount"))) >= 0) {
                    offered.put(new JSONObject().put("promocode_id", promocode.getString("promocode_id"))
                            .put("promocode", promocode.getString("promocode")).put("description", promocode.getString("description")));
                }
            }
            return Reply.of(offered);
        });

        // Wallet payments: check, debit the balance, record the recharge.
        server.endpoint("recharge_payment", request -> Reply.of(pay(server, request.customer(), request.need("service_type"),
                request.get("operator_id"), request.get("circle_id"), request.need("number"), request.get("amount"),
                request.get("other_value"), request.get("promocode_id"))));
        server.endpoint("landline_bill_payment", request -> Reply.of(pay(server, request.customer(), "5",
                request.get("landline_operator"), "25", request.need("landline_std_code") + "-" + request.need("landline_number"),
                request.get("landline_amount"), request.get("account_number"), request.get("promocode_id"))));

        // Gateway payments: an order (amount in paise), the key, then the checkout's verification.
        StubServer.Endpoint rechargeOrder = request -> {
            JSONObject customer = request.customer();
            BigDecimal paise = amount(request.get("amount"));
            String serviceType = request.need("service_type");
            if (paise.signum() <= 0) {
                return Reply.of(new JSONObject().put("status", "0").put("message", "Invalid amount"));
            }
            if (operator(server, serviceType, request.get("operator_id")) == null && catalogue(server).getJSONObject("operators").has(serviceType)) {
                return Reply.of(new JSONObject().put("status", "0").put("message", "Operator not active"));
            }
            JSONObject recharge = record(server, customer, serviceType, request.get("operator_id"), request.need("number"),
                    paise.movePointLeft(2), request.get("other_value"), request.get("promocode_id"), "REQUEST");
            JSONObject order = order(server, customer, paise, recharge.getString("recharge_id"));
            return Reply.of(new JSONObject().put("status", "1").put("r_order_id", order.getString("order_id"))
                    .put("payment_id", order.getString("payment_id")).put("recharge_id", recharge.getString("recharge_id")));
        };
        server.endpoint("order", rechargeOrder);
        server.endpoint("recharge", rechargeOrder);
        server.endpoint("landline_bill_pay", rechargeOrder);
        server.endpoint("add_money", request -> {
            JSONObject customer = request.customer();
            BigDecimal paise = amount(request.get("amount"));
            if (paise.signum() <= 0) {
                return Reply.of(new JSONObject().put("status", "0").put("message", "Invalid amount"));
            }
            JSONObject order = order(server, customer, paise, "");
            return Reply.of(new JSONObject().put("status", "1").put("r_order_id", order.getString("order_id"))
                    .put("payment_id", order.getString("payment_id")));
        });
        server.endpoint("razorpay_key", request -> {
            request.customer();
            return Reply.of(new JSONObject().put("razor_key", catalogue(server).getJSONObject("razorpay").getString("key_id")));
        });
        server.endpoint("verify_payment", request -> {
            JSONObject customer = request.customer();
            JSONObject order = paidOrder(server, customer, request);
            if (order == null || !order.getString("recharge_id").isEmpty()) {
                return Reply.of(new JSONObject().put("status", "0").put("message", "Payment verification failed"));
            }
            BigDecimal rupees = new BigDecimal(order.getString("amount")).movePointLeft(2);
            customer.put("balance", new BigDecimal(customer.getString("balance")).add(rupees).setScale(2, RoundingMode.HALF_UP).toPlainString());
            return Reply.of(new JSONObject().put("status", "1").put("message", "Amount added"));
        });
        server.endpoint("razorpay_payment_verify", request -> {
            JSONObject customer = request.customer();
            JSONObject order = paidOrder(server, customer, request);
            if (order == null || order.getString("recharge_id").isEmpty() || !order.getString("recharge_id").equals(request.get("recharge_id"))) {
                return Reply.of(ResponseCode.SYSTEM_ERROR);
            }
            recharge(server, order.getString("recharge_id")).put("status", "SUCCESS");
            return Reply.of(ResponseCode.REQUEST_SUBMITTED);
        });
    }

    private static void operatorList(StubServer server, String path, String serviceType) {
        server.endpoint(path, request -> {
            request.customer();
            return Reply.of(catalogue(server).getJSONObject("operators").getJSONArray(serviceType));
        });
    }

    private static JSONObject catalogue(StubServer server) throws Exception {
        return server.data("recharge.json");
    }

    private static JSONObject operator(StubServer server, String serviceType, String operatorId) throws Exception {
        JSONArray operators = catalogue(server).getJSONObject("operators").optJSONArray(serviceType);
        for (int i = 0; operators != null && i < operators.length(); i++) {
            if (operators.getJSONObject(i).getString("operator_id").equals(operatorId)) {
                return operators.getJSONObject(i);
            }
        }
        return null;
    }

    /** The operator with this id in any list of recharge.json or bill_operators.json, or null. */
    private static JSONObject anyOperator(StubServer server, String operatorId) throws Exception {
        for (JSONObject lists : new JSONObject[]{catalogue(server).getJSONObject("operators"), server.data("bill_operators.json")}) {
            for (java.util.Iterator<String> keys = lists.keys(); keys.hasNext(); ) {
                JSONArray operators = lists.getJSONArray(keys.next());
                for (int i = 0; i < operators.length(); i++) {
                    if (operators.getJSONObject(i).getString("operator_id").equals(operatorId)) {
                        return operators.getJSONObject(i);
                    }
                }
            }
        }
        return null;
    }

    private static JSONObject circle(StubServer server, String circleId) throws Exception {
        JSONArray circles = catalogue(server).getJSONArray("circles");
        for (int i = 0; i < circles.length(); i++) {
            if (circles.getJSONObject(i).getString("circle_id").equals(circleId)) {
                return circles.getJSONObject(i);
            }
        }
        return null;
    }

    private static BigDecimal amount(String text) {
        try {
            return new BigDecimal(text.trim());
        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }

    /** A wallet payment: its reply code. Mobile recharges (types 1, 2) also need an active circle. */
    private static ResponseCode pay(StubServer server, JSONObject customer, String serviceType, String operatorId, String circleId,
                                    String number, String amountText, String otherValue, String promocodeId) throws Exception {
        BigDecimal amount = amount(amountText);
        if (amount.signum() <= 0) {
            return ResponseCode.INVALID_AMOUNT;
        }
        if (operator(server, serviceType, operatorId) == null && catalogue(server).getJSONObject("operators").has(serviceType)) {
            return ResponseCode.OPERATOR_NOT_ACTIVE;
        }
        if ((serviceType.equals("1") || serviceType.equals("2")) && circle(server, circleId) == null) {
            return ResponseCode.CIRCLE_NOT_ACTIVE;
        }
        BigDecimal balance = new BigDecimal(customer.getString("balance"));
        if (balance.compareTo(amount) < 0) {
            return ResponseCode.LOW_WALLET_BALANCE;
        }
        customer.put("balance", balance.subtract(amount).setScale(2, RoundingMode.HALF_UP).toPlainString());
        record(server, customer, serviceType, operatorId, number, amount, otherValue, promocodeId, "SUCCESS");
        return ResponseCode.REQUEST_SUBMITTED;
    }

    private static JSONObject record(StubServer server, JSONObject customer, String serviceType, String operatorId, String number,
                                     BigDecimal amount, String otherValue, String promocodeId, String status) throws Exception {
        JSONArray recharges = server.data("recharges.json");
        JSONObject recharge = new JSONObject().put("recharge_id", String.valueOf(6001 + recharges.length()))
                .put("customer_id", customer.getString("customer_id")).put("service_type", serviceType)
                .put("operator_id", operatorId).put("number", number).put("amount", amount.stripTrailingZeros().toPlainString())
                .put("other_value", otherValue).put("promocode_id", promocodeId)
                .put("date", new SimpleDateFormat("dd-MM-yyyy HH:mm").format(new Date())).put("status", status);
        recharges.put(recharge);
        return recharge;
    }

    private static JSONObject recharge(StubServer server, String rechargeId) throws Exception {
        JSONArray recharges = server.data("recharges.json");
        for (int i = 0; i < recharges.length(); i++) {
            if (recharges.getJSONObject(i).getString("recharge_id").equals(rechargeId)) {
                return recharges.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject order(StubServer server, JSONObject customer, BigDecimal paise, String rechargeId) throws Exception {
        JSONArray orders = server.data("payment_orders.json");
        JSONObject order = new JSONObject().put("order_id", "order_" + (1001 + orders.length()))
                .put("payment_id", String.valueOf(7001 + orders.length())).put("customer_id", customer.getString("customer_id"))
                .put("amount", paise.toPlainString()).put("recharge_id", rechargeId).put("paid", false);
        orders.put(order);
        return order;
    }

    /**
     * The customer's unpaid order named by payment_id, marked paid when the checkout's signature
     * (HMAC-SHA256 of "order_id|razorpay_payment_id" with the key secret) holds; otherwise null.
     */
    private static JSONObject paidOrder(StubServer server, JSONObject customer, Request request) throws Exception {
        JSONArray orders = server.data("payment_orders.json");
        for (int i = 0; i < orders.length(); i++) {
            JSONObject order = orders.getJSONObject(i);
            if (order.getString("payment_id").equals(request.get("payment_id")) && !order.getBoolean("paid")
                    && order.getString("customer_id").equals(customer.getString("customer_id"))
                    && order.getString("order_id").equals(request.get("razorpay_order_id"))) {
                String secret = catalogue(server).getJSONObject("razorpay").getString("key_secret");
                Mac mac = Mac.getInstance("HmacSHA256");
                mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
                StringBuilder hex = new StringBuilder();
                for (byte b : mac.doFinal((order.getString("order_id") + "|" + request.get("razorpay_payment_id")).getBytes(StandardCharsets.UTF_8))) {
                    hex.append(String.format("%02x", b));
                }
                if (!hex.toString().equals(request.get("razorpay_signature"))) {
                    return null;
                }
                order.put("paid", true);
                return order;
            }
        }
        return null;
    }
}
