/*
 * Static helpers: isConnected checks the active network, getIp and getMac report device addresses
 * as strings for request parameters, and handleError logs a Volley failure and picks a toast by
 * its type.
 */
package app.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.fennotro.quick_payee.R;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * Network state of the device and the reporting of failed requests.
 */
public class NetworkUtils {

    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and a missing active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The device's first non-loopback IPv4 address, or "" when it has none. */
    public static String getIp(Context context) {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    // Four address bytes means IPv4, so IPv6 addresses are skipped; the first
                    // match in interface order wins.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while listing interfaces is printed and falls through to the empty
            // result.
            e.printStackTrace();
        }
        return "";
    }

    public static String getMac(Context context) {
        // The manager comes from the application context; without a Wi-Fi manager or connection
        // info the result is "".
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null || wifiManager.getConnectionInfo() == null) {
            return "";
        }
        // String.valueOf turns a null address into the text "null", not into "".
        return String.valueOf(wifiManager.getConnectionInfo().getMacAddress());
    }

    /** Logs a failed request under its tag and tells the user why it failed. */
    public static void handleError(Context context, VolleyError error, String tag) {
        Log.e(tag, "request failed", error);
        // Only connection failures and timeouts get the no-internet text; every other Volley error
        // gets the generic message.
        int message = error instanceof NoConnectionError || error instanceof TimeoutError
                ? R.string.no_internet : R.string.something_went_wrong;
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
