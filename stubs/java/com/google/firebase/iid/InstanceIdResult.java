/*
 * Stand-in for Firebase Instance ID's result (an outside messaging-token service).
 */
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getToken();
}
