/*
 * Part of the stand-in for the app's own server (see StubServer): the endpoints of one part of the app.
 * Account screens: the PIN check, the profile and KYC update (multipart), the service request that
 * follows a KYC update, the bank list and adding a bank, and the referral. State: account.json
 * (profiles and service requests), customers.json (the PIN), menu.json (the customer's banks).
 */
package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.awt.image.BufferedImage;
import java.text.SimpleDateFormat;
import java.util.Map;

import javax.imageio.ImageIO;

import app.api.ResponseCode;

class AccountEndpoints {
    static final String[] PROFILE_FIELDS = {"first_name", "last_name", "date_of_birth", "address", "village", "pincode", "taluka",
            "district", "state", "aadhaar_number", "pan_number", "business_name", "gst_number"};

    static void register(StubServer server) {
        server.endpoint("verify_pin", request -> {
            JSONObject customer = request.customer();
            return Reply.of(customer.getString("pin").equals(request.need("pin")) ? ResponseCode.SUCCESS : ResponseCode.FAILURE);
        });
        server.endpoint("profile_update", request -> {
            JSONObject customer = request.customer();
            JSONArray errors = new JSONArray();
            if (request.get("first_name").trim().isEmpty()) {
                errors.put(new JSONObject().put("first_name", "The first name is required."));
            }
            if (request.get("last_name").trim().isEmpty()) {
                errors.put(new JSONObject().put("last_name", "The last name is required."));
            }
            if (!request.get("date_of_birth").isEmpty() && !isDate(request.get("date_of_birth"))) {
                errors.put(new JSONObject().put("date_of_birth", "The date of birth must be yyyy-MM-dd."));
            }
            if (!request.get("pincode").matches("(\\d{6})?")) {
                errors.put(new JSONObject().put("pincode", "The pincode must have 6 digits."));
            }
            if (!request.get("aadhaar_number").matches("(\\d{12})?")) {
                errors.put(new JSONObject().put("aadhaar_number", "The Aadhaar number must have 12 digits."));
            }
            if (!request.get("pan_number").matches("([A-Z]{5}\\d{4}[A-Z])?")) {
                errors.put(new JSONObject().put("pan_number", "The PAN number is not valid."));
            }
            JSONObject rules = account(server).getJSONObject("image_rules");
            for (Map.Entry<String, byte[]> file : request.files.entrySet()) {
                JSONObject rule = rules.optJSONObject(file.getKey());
                BufferedImage image = ImageIO.read(new ByteArrayInputStream(file.getValue()));
                if (rule == null) {
                    return Reply.of(ResponseCode.INVALID_REQUEST);
                }
                if (image == null || file.getValue()[0] != (byte) 0xFF || file.getValue()[1] != (byte) 0xD8
                        || image.getWidth() > rule.getInt("width") || image.getHeight() > rule.getInt("height")
                        || file.getValue().length > rule.getInt("size") * 1024) {
                    errors.put(new JSONObject().put(file.getKey(), "The image must be a JPEG of at most " + rule.getInt("width") + "x"
                            + rule.getInt("height") + " pixels and " + rule.getInt("size") + " KB."));
                }
            }
            if (errors.length() > 0) {
                return Reply.of(new JSONObject().put("status", ResponseCode.FAILURE).put("error", errors));
            }
            JSONObject profiles = account(server).getJSONObject("profiles");
            JSONObject profile = profiles.optJSONObject(customer.getString("customer_id"));
            if (profile == null) {
                profile = new JSONObject();
                profiles.put(customer.getString("customer_id"), profile);
            }
            for (String field : PROFILE_FIELDS) {
                profile.put(field, request.get(field).trim());
            }
            for (Map.Entry<String, byte[]> file : request.files.entrySet()) {
                server.uploads.put("profile_update/" + customer.getString("customer_id") + "/" + file.getKey(), file.getValue());
                profile.put(file.getKey(), true);
            }
            return Reply.of(new JSONObject().put("status", ResponseCode.SUCCESS).put("error", new JSONArray()));
        });
        server.endpoint("money_transfer_service_request", request -> {
            JSONObject customer = request.customer();
            String type = request.need("request_type");
            JSONObject profile = account(server).getJSONObject("profiles").optJSONObject(customer.getString("customer_id"));
            if (profile == null || !profile.has("aadhar_file") || !profile.has("pan_file")) {
                return Reply.of(ResponseCode.SERVICE_REQUEST_DENIED);
            }
            account(server).getJSONArray("service_requests").put(new JSONObject()
                    .put("customer_id", customer.getString("customer_id")).put("request_type", type).put("status", "Pending"));
            return Reply.of(ResponseCode.SERVICE_REQUEST_SUBMITTED);
        });
        server.endpoint("bank_list", request -> {
            request.customer();
            return Reply.of(account(server).getJSONArray("banks"));
        });
        server.endpoint("add_bank", request -> {
            JSONObject customer = request.customer();
            JSONObject bank = null;
            JSONArray banks = account(server).getJSONArray("banks");
            for (int i = 0; i < banks.length(); i++) {
                if (banks.getJSONObject(i).getString("id").equals(request.need("bank_id"))) {
                    bank = banks.getJSONObject(i);
                }
            }
            if (bank == null) {
                return Reply.of(ResponseCode.INVALID_REQUEST);
            }
            JSONArray accounts = ((JSONObject) server.data("menu.json")).getJSONArray("bank_accounts");
            for (int i = 0; i < accounts.length(); i++) {
                JSONObject account = accounts.getJSONObject(i);
                if (account.getString("customer_id").equals(customer.getString("customer_id")) && account.getString("bank_id").equals(bank.getString("id"))) {
                    return Reply.of(ResponseCode.ALREADY_EXISTS);
                }
            }
            accounts.put(new JSONObject().put("customer_id", customer.getString("customer_id")).put("bank_id", bank.getString("id")).put("name", bank.getString("name")));
            return Reply.of(ResponseCode.SUCCESS);
        });
        server.endpoint("refer_and_earn", request -> {
            JSONObject customer = request.customer();
            JSONObject referral = account(server).getJSONObject("referral");
            return Reply.of(new JSONObject().put("refer_image", referral.getString("refer_image"))
                    .put("refer_text", String.format(referral.getString("refer_text"), customer.getString("display_id")))
                    .put("refer_link", String.format(referral.getString("refer_link"), customer.getString("display_id"))));
        });
    }

    static JSONObject account(StubServer server) {
        return server.data("account.json");
    }

    static boolean isDate(String text) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            format.setLenient(false);
            format.parse(text);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
