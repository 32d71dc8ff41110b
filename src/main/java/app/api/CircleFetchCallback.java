/*
 * Requests the list of circles and passes them to a CircleListener. fetchCircles sends an
 * ApiRequestTask with no params and this object as its listener, and onResponse reads circle_id
 * and circle_name from each array element.
 */
package app.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CircleFetchCallback implements ApiResponseListener{
    public Context context;
    public CircleListener listener;

    @Override
    public void onResponse(String response, boolean error) {
        // On an error response the listener is not called at all.
        if (!error) {
            ArrayList<Circle> circles = new ArrayList<>();
            try {
                JSONArray array = new JSONArray(response);
                for(int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    String id = object.getString("circle_id");
                    String name = object.getString("circle_name");

                    Circle circle = new Circle();
                    circle.circleId = id;
                    circle.circleName = name;
                    circles.add(circle);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            listener.onCirclesLoaded(circles);
        }
    }

    public CircleFetchCallback(Context context, CircleListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void fetchCircles() {
        HashMap<String, String> params = new HashMap<>();
        ApiRequestTask apiRequestTask = new ApiRequestTask(context, ApiUrls.circles, params, this, true);
        apiRequestTask.execute(new String[0]);
    }
}
