/*
 * start checks both location permissions. It asks for them when either is missing and the context
 * is an activity. It then calls the listener at once with the result of the check, before the user
 * answers any prompt.
 */
package app.core.api;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Checks the location permission the money-transfer services need. Granted: the listener goes on.
 * Otherwise the permission is asked for and the listener is told no; the customer proceeds again
 * once it is granted.
 */
public class PermissionRequestTask {
    public static final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    public final Context context;
    public final ActivationRequestListener listener;

    public PermissionRequestTask(Context context, ActivationRequestListener listener, Boolean showProgress) {
        this.context = context;
        this.listener = listener;
    }

    public void start() {
        boolean granted = true;
        for (String permission : PERMISSIONS) {
            // &= combines the two checks: fine denied and coarse granted gives false.
            granted &= ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (!granted && context instanceof Activity) {
            // The answer goes to the activity's onRequestPermissionsResult with request code 101.
            // From any other context no prompt appears, and the listener still gets false.
            ActivityCompat.requestPermissions((Activity) context, PERMISSIONS, 101);
        }
        listener.onActivationRequested(granted);
    }
}
