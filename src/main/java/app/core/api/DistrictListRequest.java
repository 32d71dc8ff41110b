/*
 * Sends the encrypted state id as state_id to the district list URL. The reply is parsed in an
 * anonymous response listener: each array element becomes a DistrictItem, in reply order, and the
 * whole list goes to the listener in one call. Error replies return at once, and malformed data is
 * only logged, so neither reaches the listener.
 */
package app.core.api;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import app.AppConfig;
import app.api.ApiRequestTask;
import app.api.ApiResponseListener;
import app.api.CryptoUtils;

/**
 * Loads the districts of one state (a JSON array of {id, name}) and hands them to the listener.
 */
public class DistrictListRequest extends ApiRequestTask {
    public static final String DISTRICT_LIST_URL = AppConfig.SERVER_URL + "district_list";

    public DistrictListRequest(Context context, String stateId, DistrictListListener listener, boolean showProgress) {
        super(context, DISTRICT_LIST_URL, stateParams(stateId), new ApiResponseListener() {
            @Override
            public void onResponse(String response, boolean isError) {
                if (isError) {
                    return;
                }
                try {
                    JSONArray array = new JSONArray(response);
                    ArrayList<DistrictItem> districts = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject district = array.getJSONObject(i);
                        // getString throws on a missing id or name, which drops the whole list,
                        // not just that element.
                        districts.add(new DistrictItem(district.getString("id"), district.getString("name")));
                    }
                    listener.setDistrictList(districts);
                } catch (Exception e) {
                    Log.e("DistrictListRequest", "bad district list", e);
                }
            }
        }, showProgress);
    }

    /**
     * Static because it runs inside the super(...) call, before the object exists, where instance
     * methods cannot be called.
     */
    private static HashMap<String, String> stateParams(String stateId) {
        HashMap<String, String> params = new HashMap<>();
        params.put("state_id", CryptoUtils.encrypt(stateId));
        return params;
    }
}
