/*
 * Part of the stand-in for the app's own server (see StubServer): the endpoints of one part of the app:
 * market prices (vendors per category, their products, the support number) and money transfer.
 */
package stubs.server;

import org.json.JSONArray;
import org.json.JSONObject;

import app.api.ResponseCode;

class TransferEndpoints {
    static void register(StubServer server) {
        server.endpoint("vendor_list", request -> {
            request.customer();
            String category = request.need("category");
            JSONObject market = server.data("market.json");
            JSONObject page = market.getJSONObject("categories").optJSONObject(category);
            JSONArray vendors = new JSONArray();
            JSONArray all = market.getJSONArray("vendors");
            for (int i = 0; i < all.length(); i++) {
                JSONObject vendor = all.getJSONObject(i);
                if (vendor.getString("category").equals(category)) {
                    vendors.put(new JSONObject().put("vendor_id", vendor.get("vendor_id")).put("name", vendor.get("name"))
                            .put("business_name", vendor.get("business_name")).put("address", vendor.get("address")));
                }
            }
            return Reply.of(new JSONObject().put("vendors", vendors)
                    .put("note", page == null ? new JSONArray() : page.getJSONArray("note"))
                    .put("banner", page == null ? new JSONArray() : page.getJSONArray("banner")));
        });
        server.endpoint("vendor_details", request -> {
            request.customer();
            String vendorId = request.need("vendor_id");
            String category = request.need("category");
            JSONObject market = server.data("market.json");
            JSONArray all = market.getJSONArray("vendors");
            for (int i = 0; i < all.length(); i++) {
                JSONObject vendor = all.getJSONObject(i);
                if (vendor.getString("vendor_id").equals(vendorId) && vendor.getString("category").equals(category)) {
                    return Reply.of(new JSONObject().put("products", vendor.getJSONArray("products")));
                }
            }
            return Reply.of(ResponseCode.INVALID_REQUEST);
        });
        server.endpoint("support_call", request -> {
            request.customer();
            JSONObject market = server.data("market.json");
            return Reply.of(JSONObject.quote(market.getString("support_number")));
        });
        // The bank drop-downs of the DMT, Go-Processing and AEPS add-beneficiary screens.
        for (String list : new String[]{"dmt_banks", "gp_banks", "aeps_banks"}) {
            server.endpoint(list.replace("banks", "bank_list"), request -> {
                request.customer();
                return Reply.of(((JSONObject) server.data("transfer.json")).getJSONArray(list));
            });
        }
    }
}
