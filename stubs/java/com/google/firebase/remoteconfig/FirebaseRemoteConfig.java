/*
 * Stand-in for Firebase Remote Config (an outside configuration service that cannot be reached
 * here). Values come from the defaults XML (<defaultsMap><entry><key/><value/></entry>) and from
 * the values activated on an earlier fetch, kept in the "frc_activated" preferences as the real
 * client keeps them on disk. There is no remote end, so a fetch activates nothing new.
 */
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private final Context context;
    private final Map<String, String> defaults = new HashMap<>();
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    private FirebaseRemoteConfig(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        Context context = FirebaseApp.getInstance().getApplicationContext();
        if (instance == null || instance.context != context) {
            instance = new FirebaseRemoteConfig(context);
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        // Kept but never read; Firebase uses the fetch interval to throttle fetches.
        this.settings = settings;
        return Tasks.forResult(null);
    }

    public Task<Void> setDefaultsAsync(int resourceId) {
        try {
            XmlResourceParser parser = context.getResources().getXml(resourceId);
            String tag = null, key = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText().trim();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag) && key != null) {
                    defaults.put(key, parser.getText().trim());
                } else if (event == XmlPullParser.END_TAG) {
                    tag = null;
                }
            }
            return Tasks.forResult(null);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    public Task<Boolean> fetchAndActivate() {
        // Always false, while Firebase fetches from its servers and reports whether new values
        // were activated.
        return Tasks.forResult(false);
    }

    public boolean getBoolean(String key) {
        String value = context.getSharedPreferences("frc_activated", Context.MODE_PRIVATE).getString(key, defaults.get(key));
        // Only "true", in any case, counts, so "1", "yes" or "on" give false here, while Firebase
        // also reads those as true.
        return value != null && value.trim().equalsIgnoreCase("true");
    }
}
