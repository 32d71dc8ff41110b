/*
 * Stand-in for Firebase Crashlytics (an outside crash-reporting service): it keeps the collection
 * switch and writes what would be reported to the log.
 */
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    /**
     * Starts off, so nothing is logged until it is enabled, while Crashlytics collects by default
     * unless the manifest turns it off.
     */
    private boolean collectionEnabled;

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public void setUserId(String identifier) {
        if (collectionEnabled) {
            android.util.Log.i("Crashlytics", "user id " + identifier);
        }
    }

    public void setCustomKey(String key, String value) {
        if (collectionEnabled) {
            android.util.Log.i("Crashlytics", key + " = " + value);
        }
    }

    public void log(String message) {
        if (collectionEnabled) {
            android.util.Log.i("Crashlytics", message);
        }
    }

    public void recordException(Throwable throwable) {
        if (collectionEnabled) {
            android.util.Log.e("Crashlytics", "non-fatal", throwable);
        }
    }
}
