/*
 * Reads the device's last known position once, in the constructor, preferring GPS over the network
 * provider, and stores it in latitude and longitude. The constructor also registers this object
 * for updates at most every minute or every 10 metres. The LocationListener callbacks are empty,
 * so the coordinates change only at construction. When both providers are off, it shows a toast
 * and leaves the coordinates at 0.0.
 */
package app.api;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

public class LocationService extends Service implements LocationListener {

    public LocationManager locationManager;

    // flags for provider status
    public Boolean gpsEnabled = false;
    public Boolean networkEnabled = false;

    public Location location; // location
    public Double latitude = 0.0; // latitude
    public Double longitude = 0.0; // longitude

    // The minimum distance to change Updates in meters
    public Long minDistance = 10L; // 10 meters

    // The minimum time between updates in milliseconds
    public Long minTime = 1000L * 60; // 1 minute

    public Context context;

    public LocationService(Context context) {
        this.context = context;
        try {
            // LOCATION_SERVICE is the Context constant, inherited through Service.
            locationManager = (LocationManager) context.getSystemService(LOCATION_SERVICE);

            // getting GPS status
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            // getting network status
            networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // With neither provider enabled no updates are requested, and latitude and longitude
            // stay 0.0.
            if (!gpsEnabled && !networkEnabled) {
                // no location provider is enabled
                Toast.makeText(this.context, "Please enable location.", Toast.LENGTH_LONG).show();
            } else {
                // GPS wins when both providers are on; the network branch runs only when GPS is
                // off.
                if (gpsEnabled) {
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        // missing permissions are not handled here
                    }
                    // minTime is 60000 ms and minDistance 10 is converted to 10.0f metres. Updates
                    // go to this object's onLocationChanged.
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTime, Float.valueOf(minDistance).floatValue(), this);
                    if (locationManager != null) {
                        location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        // With no cached GPS fix, the method returns early and the coordinates
                        // stay 0.0.
                        if (location == null) {
                            return;
                        }
                        latitude = location.getLatitude();
                        longitude = location.getLongitude();
                    }

                } else if (networkEnabled) {
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        // missing permissions are not handled here
                    }
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, minTime, Float.valueOf(minDistance).floatValue(), this);
                    if (locationManager != null) {
                        location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    }

                    // With no cached network fix, the method also returns early and leaves 0.0.
                    if (location == null) {
                        return;
                    }
                    latitude = location.getLatitude();
                    longitude = location.getLongitude();
                }
            }
        } catch (Exception ex) {
            // Any exception here, such as a SecurityException when location permission is missing,
            // is printed and leaves the coordinates at their defaults.
            ex.printStackTrace();
        }
    }

    /**
     * Updates arrive here but are not stored, so location, latitude and longitude keep their
     * constructor values.
     */
    @Override
    public void onLocationChanged(Location location) {}

    @Override
    public void onProviderDisabled(String provider) {}

    @Override
    public void onProviderEnabled(String provider) {}

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {}

    @Override
    public IBinder onBind(Intent arg0) {
        // Returns null, so clients cannot bind to this service.
        return null;
    }
}
