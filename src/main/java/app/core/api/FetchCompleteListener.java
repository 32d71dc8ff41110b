/*
 * Completion callback for a Remote Config fetch that writes one debug log line saying whether the
 * task succeeded.
 */
package app.core.api;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Logs how the Remote Config fetch ended.
 */
public class FetchCompleteListener implements OnCompleteListener<Boolean> {
    @Override
    public void onComplete(Task<Boolean> task) {
        Log.d("RemoteConfig", "fetchAndActivate successful: " + task.isSuccessful());
    }
}
