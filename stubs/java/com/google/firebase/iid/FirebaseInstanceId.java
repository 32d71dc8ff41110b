/*
 * Stand-in for Firebase Instance ID (an outside messaging-token service that cannot be reached
 * here): the token is made once per installation and kept in the app's preferences.
 */
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.UUID;

public class FirebaseInstanceId {
    private final FirebaseApp app;

    private FirebaseInstanceId(FirebaseApp app) {
        this.app = app;
    }

    public static FirebaseInstanceId getInstance(FirebaseApp app) {
        return new FirebaseInstanceId(app);
    }

    public Task<InstanceIdResult> getInstanceId() {
        SharedPreferences preferences = app.getApplicationContext().getSharedPreferences("iid_store", Context.MODE_PRIVATE);
        if (!preferences.contains("token")) {
            // A random UUID replaces the server-issued token and is kept, so every later call
            // returns the same one.
            preferences.edit().putString("token", UUID.randomUUID().toString()).commit();
        }
        final String token = preferences.getString("token", "");
        return Tasks.forResult(new InstanceIdResult() {
            @Override
            public String getToken() {
                return token;
            }
        });
    }
}
