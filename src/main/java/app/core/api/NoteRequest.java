/*
 * Gives ApiRequestTask an anonymous response listener that pulls the html_code string from each
 * note and joins them in reply order. Error replies return at once.
 */
package app.core.api;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

import app.api.ApiRequestTask;
import app.api.ApiResponseListener;

/**
 * Asks for the service note of one service type. The reply holds a "note" array of {html_code};
 * the notes, joined with spaces, go to the listener.
 */
public class NoteRequest extends ApiRequestTask {
    public NoteRequest(Context context, String url, HashMap<String, String> params, NoteListener listener, boolean showProgress) {
        super(context, url, params, new ApiResponseListener() {
            @Override
            public void onResponse(String response, boolean isError) {
                if (isError) {
                    return;
                }
                try {
                    JSONArray notes = new JSONObject(response).getJSONArray("note");
                    StringBuilder text = new StringBuilder();
                    for (int i = 0; i < notes.length(); i++) {
                        // A space goes only between notes: ["<b>A</b>", "B"] becomes "<b>A</b> B",
                        // and an empty array sends "" to the listener.
                        if (text.length() > 0) {
                            text.append(" ");
                        }
                        text.append(notes.getJSONObject(i).getString("html_code"));
                    }
                    listener.setNoteText(text.toString());
                } catch (Exception e) {
                    // A missing note array or html_code is logged, and the listener is not called.
                    Log.e("NoteRequest", "bad note reply", e);
                }
            }
        }, showProgress);
    }
}
