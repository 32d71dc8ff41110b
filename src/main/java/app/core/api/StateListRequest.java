/*
 * Fetches the state list with an empty parameter map, parses each element's "id" and "name" into a
 * StateItem, and passes the whole list to the listener in a single call. Error replies and parse
 * failures never reach the listener.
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

/**
 * Loads the states (a JSON array of {id, name}) and hands them to the listener.
 */
public class StateListRequest extends ApiRequestTask {
    public static final String STATE_LIST_URL = AppConfig.SERVER_URL + "state_list";

    public StateListRequest(Context context, StateListListener listener, boolean showProgress) {
        super(context, STATE_LIST_URL, new HashMap<String, String>(), new ApiResponseListener() {
            @Override
            public void onResponse(String response, boolean isError) {
                // Errors stop here and the listener is never told, so callers get no list at all
                // rather than an empty one.
                if (isError) {
                    return;
                }
                try {
                    JSONArray array = new JSONArray(response);
                    ArrayList<StateItem> states = new ArrayList<>();
                    // An empty array still reaches the listener, as an empty list.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject state = array.getJSONObject(i);
                        states.add(new StateItem(state.getString("id"), state.getString("name")));
                    }
                    listener.setStateList(states);
                } catch (Exception e) {
                    // A missing key or a reply that is not an array aborts the loop; the failure
                    // is only logged, and the partial list is discarded.
                    Log.e("StateListRequest", "bad state list", e);
                }
            }
        }, showProgress);
    }
}
