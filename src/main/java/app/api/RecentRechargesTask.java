/*
 * Fetches recent recharges and turns the reply into string maps. load posts the stored parameters
 * to the recent-recharges URL through ApiRequestTask, with this object as the response listener.
 * Only a successful reply that parses as a JSON array of objects reaches the listener, as one list
 * in one call.
 */
package app.api;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Loads the recent recharges of the service type in the parameters and hands them to the listener.
 */
public class RecentRechargesTask implements ApiResponseListener {
    public Context context;
    public RecentRechargeListener listener;
    public HashMap<String, String> params;

    public RecentRechargesTask(Context context, RecentRechargeListener listener, HashMap<String, String> params) {
        this.context = context;
        this.listener = listener;
        this.params = params;
    }

    public void load() {
        // Passes false as the progress flag and this object as the listener, so onResponse gets
        // the reply.
        new ApiRequestTask(context, ApiUrls.RECENT_RECHARGES, params, this, false).execute();
    }

    @Override
    public void onResponse(String response, boolean isError) {
        if (!isError) {
            try {
                JSONArray array = new JSONArray(response);
                ArrayList<HashMap<String, String>> recharges = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    HashMap<String, String> recharge = new HashMap<>();
                    // Copies every key the object has rather than a fixed set, so any field the
                    // server adds appears in the map unchanged.
                    for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        recharge.put(key, object.getString(key));
                    }
                    recharges.add(recharge);
                }
                listener.onRecentRechargesLoaded(recharges);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
