/*
 * Hosts the main signed-in screen: a bottom navigation bar bound to a navigation controller, an
 * options menu that opens settings, support, FAQ and help screens or external links, and dialogs
 * for logout, exit and updates. onCreate starts an UpdateCheckTask with this activity passed in.
 * Each resume warns when offline and recounts unread notifications, stored as a JSON array in
 * shared preferences, to refresh the badge. The customer id and token held in static CryptoUtils
 * fields are written to the instance state bundle and read back from it, so they survive the
 * activity being recreated.
 */
package com.fennotro;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.fennotro.quick_payee.R;

import app.network.NetworkUtils;

import app.HomeLogoutListener;
import app.HomeCancelListener;
import app.HomeExitListener;
import app.RateAppListener;
import app.AppConfig;
import app.api.ApiResponseListener;
import app.api.HomeCallback;
import app.api.NotificationItem;
import app.api.UpdateCheckTask;
import app.api.CryptoUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends AppCompatActivity implements ApiResponseListener, HomeCallback {
    /**
     * This static field is assigned in onCreate and read by updateNotificationBadge, so the badge
     * can only be updated after onCreate has run.
     */
    public static BottomNavigationView bottomNavigation;
    public ConstraintLayout container;
    /**
     * Set to true once onCreate has finished; this class never sets it back to false.
     */
    public static Boolean isActive = false;
    public static ArrayList<NotificationItem> notifications = new ArrayList<>();
    public boolean updateEnabled = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_1);

        bottomNavigation = findViewById(R.id.nav_view);
        container = findViewById(R.id.container);

        // These five ids are treated as top-level destinations, so the action bar shows no up
        // arrow on any of them.
        AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(
                R.id.navigation_home,
                R.id.navigation_profile,
                R.id.navigation_reports,
                R.id.navigation_notifications,
                R.id.navigation_banking
        ).build();

        // Resolve the nav host view and wire the action bar and bottom navigation to its controller
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);
        // Tapping a bottom item navigates to the destination whose id matches the menu item's id.
        NavigationUI.setupWithNavController(bottomNavigation, navController);
        // The second menu item is always hidden. The index depends on the menu's item order.
        bottomNavigation.getMenu().getItem(1).setVisible(false);
        // The update check is started on every create, including each time the activity is
        // recreated. It receives the application context and this activity.
        new UpdateCheckTask(getApplicationContext(), this).execute();

        isActive = true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Intent i;
        // Each case only starts another screen or shows a dialog. Every path, handled or not,
        // still returns super's result.
        switch (menuItem.getItemId()) {
            case R.id.miAppSettings:
                i = new Intent(this, AppSettings.class);
                startActivity(i);
                break;
            case R.id.miSelectLanguage:
                i = new Intent(this, SelectLanguage.class);
                startActivity(i);
                break;
            case R.id.miRateApp:
                try {
                    // If no app on the device handles the market: scheme, startActivity throws
                    // ActivityNotFoundException. The catch only logs it.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.fennotro.quick_payee"));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.miSupport:
                i = new Intent(this, Support.class);
                startActivity(i);
                break;
            case R.id.miPrivacyPolicy:
                // The link is parsed exactly as it is stored in AppConfig.
                String url = AppConfig.privacyPolicyUrl;
                i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // As with the market link, a device with no browser only logs the failure.
                try {
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.miFAQ:
                i = new Intent(this, FAQ.class);
                startActivity(i);
                break;
            case R.id.miHelp:
                i = new Intent(this, Help.class);
                startActivity(i);
                break;
            case R.id.miLogout:
                // Logout happens only in HomeLogoutListener on the positive button. Both listeners
                // receive this activity.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.confirmation);
                builder.setMessage(R.string.are_you_sure_you_want_to_logout);
                builder.setPositiveButton(R.string.logout, new HomeLogoutListener(this));
                builder.setNegativeButton(R.string.cancel, new HomeCancelListener(this));
                builder.show();
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onResponse(String response, boolean status) {
    }

    /**
     * Shows the number of unread notifications as a badge on the notifications item. It runs on
     * every resume.
     */
    public void updateNotificationBadge() {
        // The default "0" is never used, because the key is checked with contains first.
        SharedPreferences sp = getSharedPreferences("notif_pref", Context.MODE_PRIVATE);
        int count = 0;
        // When the key is absent, count stays 0 and the badge is hidden.
        if (sp.contains("notif")) {
            String notif = sp.getString("notif", "0");
            try {
                // Example: [{"is_read":false},{"is_read":true},{"is_read":false}] gives a count of
                // 2. A malformed array, or an entry without "is_read", throws before count is
                // assigned, so the badge shows 0.
                JSONArray jArr = new JSONArray(notif);
                JSONArray jArrUnread = new JSONArray();
                for (int i = 0; i < jArr.length(); i++) {
                    JSONObject jResponse = jArr.getJSONObject(i);
                    if (!jResponse.getBoolean("is_read")) {
                        jArrUnread.put(jResponse);
                    }
                }
                count = jArrUnread.length();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        int notificationItemId = R.id.navigation_notifications;
        // The badge is created once per item id, so later calls reuse and update the same drawable.
        BadgeDrawable badge = bottomNavigation.getOrCreateBadge(notificationItemId);
        // When count is 0 the badge is hidden, and its number is still reset to 0.
        badge.setVisible(count > 0);
        badge.setNumber(count);
    }

    /**
     * When enabled is false, nothing happens. The dialog cannot be dismissed by tapping outside
     * it, so the user must choose between RateAppListener and HomeExitListener.
     */
    public void showUpdateDialog(boolean enabled) {
        if (enabled) {
            AlertDialog.Builder alBuilder = new AlertDialog.Builder(this);
            alBuilder.setTitle(getResources().getString(R.string.app_name));
            alBuilder.setMessage(getResources().getString(R.string.app_update_available));
            alBuilder.setCancelable(false);
            alBuilder.setIcon(R.drawable.logo);
            alBuilder.setPositiveButton(R.string.update_now, new RateAppListener(this));
            alBuilder.setNegativeButton(R.string.cancel, new HomeExitListener(this));
            alBuilder.show();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is replaced entirely, with no call to super, so it always asks before leaving and
        // never pops the navigation stack.
        AlertDialog.Builder alBuilder = new AlertDialog.Builder(this);
        alBuilder.setTitle(R.string.confirmation);
        alBuilder.setMessage(R.string.are_you_sure_you_want_to_exit);
        alBuilder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Yes sends the user to the launcher, finishes this activity, then ends the
                // process with status 1.
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(startMain);
                finish();
                System.exit(1);
            }
        });
        alBuilder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // No only closes the dialog and leaves the screen as it was.
                dialog.cancel();
            }
        });
        alBuilder.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_1, menu);
        // The language item is hidden each time the menu is inflated.
        MenuItem item = menu.findItem(R.id.miSelectLanguage);
        item.setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The keys must match those written in onSaveInstanceState. A key that is absent gives
        // null.
        CryptoUtils.customerId = savedInstanceState.getString("USER_ID");
        CryptoUtils.token = savedInstanceState.getString("TOKEN");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Being offline only shows a snackbar; the badge is still updated below.
        if (! NetworkUtils.isConnected(HomeActivity.this)) {
            Snackbar.make(container, R.string.no_internet, Snackbar.LENGTH_LONG).show();
        }
        // Recounted on every resume, so changes made on other screens show up on return.
        updateNotificationBadge();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The static session values go into the bundle before super saves the view state.
        outState.putString("USER_ID", CryptoUtils.customerId);
        outState.putString("TOKEN", CryptoUtils.token);
        super.onSaveInstanceState(outState);
    }
}
