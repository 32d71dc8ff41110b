/*
 * Part of the stand-in for the app's own server (see StubServer): the endpoints of one part of the app.
 * Home menu: add money (bank and UPI fund requests), fund transfer to downline members, member
 * registration, PAN applications and AO codes, and the summaries and reports. State: menu.json.
 */
package stubs.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.AppConfig;
import app.api.ResponseCode;

class MenuEndpoints {
    static void register(StubServer server) {
        // -- add money
        server.endpoint("bank_list_for_load", request -> {
            request.customer();
            return Reply.of(menu(server).getJSONArray("company_banks"));
        });
        server.endpoint("fund_lock", request -> {
            request.customer();
            return Reply.of(new JSONObject().put("fund_request_lock", menu(server).getString("fund_request_lock")));
        });
        server.endpoint("bank_accounts", request -> {
            String id = request.customer().getString("customer_id");
            JSONArray accounts = new JSONArray();
            for (JSONObject account : list(menu(server).getJSONArray("bank_accounts"))) {
                if (id.equals(account.getString("customer_id"))) {
                    accounts.put(new JSONObject().put("bank_id", account.getString("bank_id")).put("name", account.getString("name")));
                }
            }
            return Reply.of(accounts);
        });
        server.endpoint("send_fund_request", request -> {
            JSONObject customer = request.customer();
            JSONObject menu = menu(server);
            JSONObject toBank = find(menu.getJSONArray("company_banks"), "id", request.need("to_bank"));
            JSONObject fromBank = null;
            for (JSONObject account : list(menu.getJSONArray("bank_accounts"))) {
                if (account.getString("customer_id").equals(customer.getString("customer_id"))
                        && account.getString("bank_id").equals(request.need("from_bank"))) {
                    fromBank = account;
                }
            }
            BigDecimal amount = amount(request.need("amount"));
            if (toBank == null || fromBank == null || amount.compareTo(new BigDecimal(menu.getString("fund_request_lock"))) < 0) {
                return Reply.of(ResponseCode.FAILURE);
            }
            for (JSONObject old : list(menu.getJSONArray("fund_requests"))) {
                if (old.getString("customer_id").equals(customer.getString("customer_id"))
                        && old.getString("transaction_number").equals(request.need("utr_number"))) {
                    return Reply.of(ResponseCode.ALREADY_EXISTS);
                }
            }
            menu.getJSONArray("fund_requests").put(new JSONObject().put("customer_id", customer.getString("customer_id"))
                    .put("transaction_number", request.get("utr_number")).put("amount", amount.setScale(2).toPlainString())
                    .put("from_bank", fromBank.getString("name")).put("to_bank", toBank.getString("name")).put("status", "Pending")
                    .put("request_date", now()).put("payment_mode", request.need("payment_mode")).put("process_date", "")
                    .put("remark", request.get("remark")).put("payment_date", request.need("payment_date"))
                    .put("fund_request_type", request.get("fund_request_type").isEmpty() ? "1" : request.get("fund_request_type")));
            return Reply.of(ResponseCode.SUCCESS);
        });
        server.endpoint("upi_payee_details", request -> {
            request.customer();
            return Reply.of(menu(server).getJSONObject("upi_payee"));
        });
        server.endpoint("fetch_remark", request -> {
            JSONObject customer = request.customer();
            String remark = "QP" + customer.getString("customer_id") + System.nanoTime() % 1000000000L;
            menu(server).getJSONArray("remarks").put(new JSONObject().put("customer_id", customer.getString("customer_id")).put("remark", remark));
            return Reply.of(remark);
        });
        server.endpoint("update_transaction_status", request -> {
            JSONObject customer = request.customer();
            JSONObject menu = menu(server);
            JSONObject remark = null;
            for (JSONObject fetched : list(menu.getJSONArray("remarks"))) {
                if (fetched.getString("customer_id").equals(customer.getString("customer_id")) && fetched.getString("remark").equals(request.need("remark"))) {
                    remark = fetched;
                }
            }
            if (remark == null || remark.has("used") || !menu.getJSONObject("upi_payee").getString("id").equals(request.get("to_bank"))) {
                return Reply.of(ResponseCode.FAILURE);
            }
            remark.put("used", true);
            String status = request.need("txn_status");
            BigDecimal amount = amount(request.need("amount"));
            String[] names = {"", "Approved", "Pending", "Failed"};
            menu.getJSONArray("fund_requests").put(new JSONObject().put("customer_id", customer.getString("customer_id"))
                    .put("transaction_number", request.get("utr_number")).put("amount", amount.setScale(2).toPlainString())
                    .put("from_bank", "UPI " + request.get("upi_app_name")).put("to_bank", menu.getJSONObject("upi_payee").getString("upi_id"))
                    .put("status", names[Integer.parseInt(status)]).put("request_date", now()).put("payment_mode", "6")
                    .put("process_date", "1".equals(status) ? now() : "").put("remark", request.get("remark"))
                    .put("payment_date", now().substring(0, 10)).put("upi_txn_id", request.get("upi_txn_id")).put("upi_ref_id", request.get("upi_ref_id")));
            if ("1".equals(status)) {
                move(server, null, customer, amount, "Added by UPI " + request.get("utr_number"), "balance");
            }
            return Reply.of(ResponseCode.SUCCESS);
        });

        // -- member registration
        server.endpoint("package_list", request -> {
            request.customer();
            return Reply.of(menu(server).getJSONArray("packages"));
        });
        for (String path : new String[]{"pincode", "pincode_details"}) {
            server.endpoint(path, request -> {
                request.customer();
                JSONObject place = menu(server).getJSONObject("pincodes").optJSONObject(request.need("pincode"));
                return Reply.of(place == null ? ResponseCode.INVALID_PINCODE : place);
            });
        }
        server.endpoint("member_registration", request -> {
            JSONObject customer = request.customer();
            String type = request.need("customer_type");
            String prefix = "6".equals(type) ? "CU" : "5".equals(type) ? "RT" : "4".equals(type) && customer.getString("display_id").startsWith("MD") ? "DT" : null;
            for (String field : new String[]{"first_name", "last_name", "date_of_birth", "address", "village", "pincode", "taluka", "district", "state", "email"}) {
                request.need(field);
            }
            if (prefix == null || !customer.getString("customer_id").equals(request.need("upline_id")) || !request.need("mobile").matches("[0-9]{10}")
                    || server.customerBy("mobile", request.get("mobile")) != null || find(menu(server).getJSONArray("packages"), "package_id", request.need("package_id")) == null) {
                return Reply.of(ResponseCode.REGISTRATION_FAILED);
            }
            JSONArray customers = server.data("customers.json");
            String id = String.valueOf(1000 + customers.length());
            customers.put(new JSONObject().put("customer_id", id).put("display_id", prefix + id).put("mobile", request.get("mobile"))
                    .put("password", Long.toString(System.nanoTime(), 36)).put("first_name", request.get("first_name")).put("last_name", request.get("last_name"))
                    .put("email", request.get("email")).put("customer_type", "6".equals(type) ? "Customer" : "5".equals(type) ? "Retailer" : "Distributor")
                    .put("active", true).put("balance", "0.00").put("upline_id", customer.getString("customer_id"))
                    .put("package_id", request.get("package_id")).put("date_of_birth", request.get("date_of_birth"))
                    .put("business_name", request.get("business_name")).put("gst_number", request.get("gst_number"))
                    .put("address", request.get("address") + ", " + request.get("village") + ", " + request.get("taluka") + ", "
                            + request.get("district") + ", " + request.get("state") + " " + request.get("pincode")));
            return Reply.of(ResponseCode.REGISTRATION_SUCCESSFUL);
        });

        // -- PAN
        server.endpoint("pan_operators", request -> {
            request.customer();
            return Reply.of(menu(server).getJSONArray("pan_services"));
        });
        for (final boolean update : new boolean[]{false, true}) {
            server.endpoint(update ? "update_pan_application" : "add_pan_application", request -> {
                JSONObject customer = request.customer();
                JSONArray applications = menu(server).getJSONArray("pan_applications");
                JSONObject application = new JSONObject();
                if (update) {
                    application = find(applications, "application_id", request.need("application_id"));
                    if (application == null || !application.getString("customer_id").equals(customer.getString("customer_id"))) {
                        return Reply.of(ResponseCode.INVALID_REQUEST);
                    }
                }
                String operator = request.need("operator_id");
                if (find(menu(server).getJSONArray("pan_services"), "operator_id", operator) == null) {
                    return Reply.of(new JSONObject().put("status", ResponseCode.FAILURE).put("message", "Unknown PAN service."));
                }
                if (!"129".equals(operator) && !request.need("pan_no").matches("[A-Z]{5}[0-9]{4}[A-Z]")) {
                    return Reply.of(new JSONObject().put("status", ResponseCode.FAILURE).put("message", "The PAN number is not valid."));
                }
                for (String field : new String[]{"first_name", "middle_name", "last_name", "birth_date", "email_id", "contact_no", "aadhaar_no", "father_first_name",
                        "father_middle_name", "father_last_name", "plot_ward_no_village", "post_office", "police_station", "pincode", "district", "state"}) {
                    application.put(field, request.need(field));
                }
                for (String image : new String[]{"aadhaar_front", "aadhaar_back", "passport_photo", "signature"}) {
                    if (!request.files.containsKey(image)) {
                        return Reply.of(new JSONObject().put("status", ResponseCode.FAILURE).put("message", "Please upload all four images."));
                    }
                }
                application.put("operator_id", operator).put("pan_no", request.get("pan_no")).put("customer_id", customer.getString("customer_id"));
                if (!update) {
                    application.put("application_id", String.valueOf(applications.length() + 1));
                    applications.put(application);
                }
                for (String image : new String[]{"aadhaar_front", "aadhaar_back", "passport_photo", "signature"}) {
                    String name = "pan_" + application.getString("application_id") + "_" + image + ".jpg";
                    server.uploads.put(name, request.files.get(image));
                    application.put(image, name);
                }
                return Reply.of(new JSONObject().put("status", ResponseCode.SUCCESS)
                        .put("message", update ? "Application updated." : "Application submitted."));
            });
        }
        server.endpoint("pan_application_report", request -> {
            String id = request.customer().getString("customer_id");
            JSONArray applications = new JSONArray();
            for (JSONObject application : list(menu(server).getJSONArray("pan_applications"))) {
                if (id.equals(application.getString("customer_id"))) {
                    JSONObject service = find(menu(server).getJSONArray("pan_services"), "operator_id", application.getString("operator_id"));
                    applications.put(new JSONObject(application.toString()).put("operator_name", service.getString("operator_name")));
                }
            }
            return Reply.of(applications);
        });
        server.endpoint("get_ao_codes", request -> {
            request.customer();
            JSONArray codes = menu(server).getJSONObject("ao_codes").optJSONArray(request.need("city_id"));
            return Reply.of(codes == null ? new JSONArray() : codes);
        });

        // -- summaries and reports
        server.endpoint("fund_request_summary", request -> {
            String id = request.customer().getString("customer_id");
            String[] modes = {"", "Cash", "Cheque", "NEFT", "RTGS", "IMPS", "UPI", "Other"};
            JSONArray requests = new JSONArray();
            for (JSONObject fundRequest : list(menu(server).getJSONArray("fund_requests"))) {
                if (id.equals(fundRequest.getString("customer_id"))) {
                    requests.put(new JSONObject(fundRequest.toString()).put("payment_mode", modes[Integer.parseInt(fundRequest.getString("payment_mode"))]));
                }
            }
            return Reply.of(requests);
        });
        for (final boolean members : new boolean[]{false, true}) {
            server.endpoint(members ? "member_profit_report" : "my_earning", request -> {
                String id = request.customer().getString("customer_id");
                JSONArray earnings = new JSONArray();
                for (JSONObject earning : list(menu(server).getJSONArray("earnings"))) {
                    if (id.equals(earning.getString("customer_id")) && members != earning.getString("member_id").isEmpty()) {
                        earnings.put(new JSONObject(earning.toString()).put("operator_image", AppConfig.IMAGE_BASE_URL + earning.getString("operator_image")));
                    }
                }
                return Reply.of(earnings);
            });
        }
        server.endpoint("wallet_summary", request -> {
            String id = request.customer().getString("customer_id");
            JSONArray entries = new JSONArray();
            for (JSONObject entry : list(menu(server).getJSONArray("wallet"))) {
                if (id.equals(entry.getString("customer_id")) && "balance".equals(entry.optString("wallet", "balance"))) {
                    entries.put(entry);
                }
            }
            return Reply.of(entries);
        });
        server.endpoint("member_transaction_history", request -> {
            JSONArray entries = new JSONArray();
            for (JSONObject member : downline(server, request.customer())) {
                for (JSONObject entry : list(menu(server).getJSONArray("wallet"))) {
                    if (member.getString("customer_id").equals(entry.getString("customer_id"))) {
                        entries.put(new JSONObject(entry.toString()).put("display_id", member.getString("display_id"))
                                .put("name", member.getString("first_name") + " " + member.getString("last_name")));
                    }
                }
            }
            return Reply.of(entries);
        });

        // -- fund transfer
        server.endpoint("member_list", request -> {
            JSONArray members = new JSONArray();
            for (JSONObject member : downline(server, request.customer())) {
                members.put(new JSONObject().put("customer_id", member.getString("customer_id")).put("display_id", member.getString("display_id"))
                        .put("first_name", member.getString("first_name")).put("last_name", member.getString("last_name"))
                        .put("mobile", member.getString("mobile")).put("customer_type", member.getString("customer_type"))
                        .put("balance", member.getString("balance")).put("dmt_balance", member.optString("dmt_balance", "0.00")));
            }
            return Reply.of(members);
        });
        for (final String wallet : new String[]{"balance", "dmt_balance"}) {
            server.endpoint("balance".equals(wallet) ? "fund_transfer" : "dmt_fund_transfer", request -> {
                JSONObject customer = request.customer();
                if (!customer.getString("customer_id").equals(request.need("transferer_id"))) {
                    return Reply.of(ResponseCode.INVALID_REQUEST);
                }
                JSONObject member = null;
                for (JSONObject downline : downline(server, customer)) {
                    if (downline.getString("customer_id").equals(request.need("downline_id"))) {
                        member = downline;
                    }
                }
                BigDecimal amount;
                try {
                    amount = amount(request.need("amount"));
                } catch (NumberFormatException e) {
                    return Reply.of(ResponseCode.INVALID_AMOUNT);
                }
                if (member == null || amount.signum() <= 0) {
                    return Reply.of(ResponseCode.FAILURE);
                }
                boolean credit = "1".equals(request.need("status"));
                JSONObject from = credit ? customer : member;
                if (amount(from.optString(wallet, "0.00")).compareTo(amount) < 0) {
                    return Reply.of(ResponseCode.LOW_WALLET_BALANCE);
                }
                String note = (credit ? "Fund credited" : "Fund debited") + ("1".equals(request.get("is_advance")) ? " (advance)" : "")
                        + (request.get("remark").isEmpty() ? "" : ": " + request.get("remark"));
                move(server, from, credit ? member : customer, amount, note, wallet);
                return Reply.of(ResponseCode.SUCCESS);
            });
        }
    }

    static JSONObject menu(StubServer server) {
        return server.data("menu.json");
    }

    static Iterable<JSONObject> list(JSONArray array) throws JSONException {
        java.util.List<JSONObject> items = new java.util.ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            items.add(array.getJSONObject(i));
        }
        return items;
    }

    static JSONObject find(JSONArray array, String key, String value) throws JSONException {
        for (JSONObject item : list(array)) {
            if (item.optString(key).equals(value)) {
                return item;
            }
        }
        return null;
    }

    static BigDecimal amount(String text) {
        return new BigDecimal(text.trim());
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The customer's upline: the upline_id of the record, or the one menu.json names. */
    static String upline(StubServer server, JSONObject customer) throws JSONException {
        String upline = customer.optString("upline_id");
        return upline.isEmpty() ? menu(server).getJSONObject("uplines").optString(customer.getString("customer_id")) : upline;
    }

    static java.util.List<JSONObject> downline(StubServer server, JSONObject customer) throws JSONException {
        java.util.List<JSONObject> members = new java.util.ArrayList<>();
        for (JSONObject member : list(server.data("customers.json"))) {
            if (customer.getString("customer_id").equals(upline(server, member))) {
                members.add(member);
            }
        }
        return members;
    }

    /** Moves the amount between wallets (from null: money from outside) and records both sides. */
    static void move(StubServer server, JSONObject from, JSONObject to, BigDecimal amount, String particulars, String wallet) throws JSONException {
        String txn = "W" + System.nanoTime();
        for (JSONObject side : new JSONObject[]{from, to}) {
            if (side == null) {
                continue;
            }
            BigDecimal balance = amount(side.optString(wallet, "0.00"));
            balance = side == from ? balance.subtract(amount) : balance.add(amount);
            side.put(wallet, balance.setScale(2).toPlainString());
            menu(server).getJSONArray("wallet").put(new JSONObject().put("customer_id", side.getString("customer_id")).put("txn_id", txn)
                    .put("date", now()).put("particulars", particulars).put("wallet", wallet)
                    .put("credit", side == to ? amount.setScale(2).toPlainString() : "0.00")
                    .put("debit", side == from ? amount.setScale(2).toPlainString() : "0.00")
                    .put("balance", balance.setScale(2).toPlainString()));
        }
    }
}
