/*
 * doInBackground reads the flag off the main thread, and onPostExecute hands it to the callback on
 * the main thread, where the dialog can be shown.
 */
package app.api;

import android.content.Context;
import android.os.AsyncTask;

import com.google.firebase.FirebaseApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Started by the home screen: reads the activated Remote Config flag "app_update_available" in the
 * background and hands it to the home screen's update dialog.
 */
public class UpdateCheckTask extends AsyncTask<Void, Void, Boolean> {
    public final Context context;
    public final HomeCallback callback;

    public UpdateCheckTask(Context context, HomeCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        FirebaseApp.initializeApp(context);
        // getBoolean returns the activated value, or false when the key has none, so the callback
        // gets false until a config with this key is activated.
        return FirebaseRemoteConfig.getInstance().getBoolean("app_update_available");
    }

    @Override
    protected void onPostExecute(Boolean updateAvailable) {
        callback.showUpdateDialog(updateAvailable);
    }
}
