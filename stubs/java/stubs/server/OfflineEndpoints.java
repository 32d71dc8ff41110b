/*
 * Part of the stand-in for the app's own server (see StubServer): the endpoints of one part of the app.
 * Offline services: the state and district lists, the service note per service type, and the four
 * application forms (GST registration, shop act licence, food licence, digital signature), which
 * check their fields, store their files and record the application (stubs/data/offline.json).
 */
package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;

class OfflineEndpoints {
    static void register(StubServer server) {
        server.endpoint("state_list", request -> {
            request.customer();
            return Reply.of(offline(server).getJSONArray("states"));
        });
        server.endpoint("district_list", request -> {
            request.customer();
            JSONArray districts = offline(server).getJSONObject("districts").optJSONArray(request.need("state_id"));
            return Reply.of(districts == null ? new JSONArray() : districts);
        });
        server.endpoint("service_note", request -> {
            request.customer();
            JSONArray notes = new JSONArray();
            String note = offline(server).getJSONObject("notes").optString(request.need("service_type"));
            if (!note.isEmpty()) {
                notes.put(new JSONObject().put("html_code", note));
            }
            return Reply.of(new JSONObject().put("note", notes));
        });
        server.endpoint("gst_registration", request -> submit(server, request, "GST registration",
                new String[]{"last_name", "first_name", "father_last_name", "father_first_name", "pan_no", "adhar_no", "mobile_number", "email",
                        "gender", "designation", "trade_name", "constitution_of_business", "address", "building_no", "floor_no", "pincode", "lane",
                        "state_id", "district_id", "city", "possession_of_premises", "address_proof", "business_description"},
                "state_id", "district_id"));
        server.endpoint("shop_act_license", request -> submit(server, request, "Shop act licence",
                new String[]{"communication_address", "reg_type", "last_name", "first_name", "middle_name", "mobile", "email", "adharcardno",
                        "pancardno", "address", "flat_no", "premises", "pincode", "state_id", "district_id", "taluka", "ofc_address", "ofc_flat_no",
                        "ofc_premises", "ofc_pincode", "ofc_state_id", "ofc_district_id", "ofc_taluka", "nameofbusiness", "typeofbusiness",
                        "ownershipofbusiness", "date_of_commencement", "no_of_men_emp", "no_of_women_emp", "nature_of_business"},
                "state_id", "district_id", "ofc_state_id", "ofc_district_id"));
        server.endpoint("food_license", request -> submit(server, request, "Food licence",
                new String[]{"state_id", "pincode", "food_product_category", "business_activity", "incr_license_validity", "flat_no",
                        "street_name", "addr_state_id", "add_city", "add_pincode", "full_name", "mobile_number", "email_id"}));
        server.endpoint("digital_signature", request -> submit(server, request, "Digital signature certificate",
                new String[]{"dsc_type", "last_name", "first_name", "middle_name", "pan_no", "adhar_no", "mobile_no", "email", "address",
                        "block_no", "lane", "pincode", "state_id", "district_id", "city"},
                "state_id", "district_id"));
    }

    static JSONObject offline(StubServer server) {
        return server.data("offline.json");
    }

    /**
     * Checks the required fields and the state/district pairs (a state id followed by its
     * district id); a failure replies status 0 with one message per field in data. Otherwise
     * stores the files and records the application.
     */
    static Reply submit(StubServer server, Request request, String service, String[] required, String... statePairs) throws Exception {
        JSONObject customer = request.customer();
        JSONObject errors = new JSONObject();
        for (String field : required) {
            if (request.get(field).trim().isEmpty()) {
                errors.put(field, field + " is required.");
            }
        }
        JSONObject offline = offline(server);
        for (int i = 0; i + 1 < statePairs.length; i += 2) {
            JSONArray districts = offline.getJSONObject("districts").optJSONArray(request.get(statePairs[i]));
            if (districts == null || !contains(districts, request.get(statePairs[i + 1]))) {
                errors.put(statePairs[i + 1], "Unknown district.");
            }
        }
        if (errors.length() > 0) {
            return Reply.of(new JSONObject().put("status", "0").put("message", "Please correct the following.").put("data", errors));
        }
        JSONObject application = new JSONObject(request.fields).put("service", service).put("customer_id", customer.getString("customer_id"));
        for (String fixed : new String[]{"securityToken", "password", "comman_token"}) {
            application.remove(fixed);
        }
        JSONArray files = new JSONArray();
        for (Map.Entry<String, byte[]> file : request.files.entrySet()) {
            server.uploads.put(request.path + "/" + file.getKey(), file.getValue());
            files.put(file.getKey());
        }
        application.put("files", files);
        offline.getJSONArray("applications").put(application);
        return Reply.of(new JSONObject().put("status", "1").put("message", service + " application submitted."));
    }

    static boolean contains(JSONArray items, String id) throws Exception {
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).getString("id").equals(id)) {
                return true;
            }
        }
        return false;
    }
}
