package com.fennotro;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.view.MenuItem;

import com.fennotro.quick_payee.R;
import com.google.android.material.badge.BadgeDrawable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import app.AppConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestCase {

    @Test
    public void homeOpensWithNavigationAndBadge() throws Exception {
        loginAs("9876543210", "secret1");
        context().getSharedPreferences("notif_pref", Context.MODE_PRIVATE).edit().putString("notif",
                "[{\"notif_title\":\"a\",\"notif_body\":\"b\",\"notif_date\":\"01/02/2026 10:00:00 AM\",\"is_read\":false,\"image_url\":\"\"},"
                        + "{\"notif_title\":\"c\",\"notif_body\":\"d\",\"notif_date\":\"01/02/2026 11:00:00 AM\",\"is_read\":true,\"image_url\":\"\"}]").commit();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(2131362453, R.id.nav_host_fragment);
        MenuItem hidden = HomeActivity.bottomNavigation.getMenu().getItem(1);
        assertFalse(hidden.isVisible());
        BadgeDrawable badge = HomeActivity.bottomNavigation.getBadge(R.id.navigation_notifications);
        assertTrue(badge.isVisible());
        assertEquals(1, badge.getNumber());
        assertTrue(HomeActivity.isActive);

        home.findViewById(R.id.navigation_notifications).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.LinearLayout list = home.findViewById(R.id.linearLayout);
        assertEquals(1, list.getChildCount());
        assertFalse(badge.isVisible());
    }

    @Test
    public void optionsMenuLogoutBackAndUpdateDialog() throws Exception {
        loginAs("9876543210", "secret1");
        context().getSharedPreferences("frc_activated", Context.MODE_PRIVATE).edit().putString("app_update_available", "true").commit();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> ShadowAlertDialog.getLatestDialog() != null);
        android.app.AlertDialog update = (android.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(home.getString(R.string.app_update_available), shadowOf(update).getMessage().toString());
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=com.fennotro.quick_payee", shadowOf(home).getNextStartedActivity().getDataString());

        ShadowActivity shadow = shadowOf(home);
        Object[][] items = {{R.id.miAppSettings, AppSettings.class}, {R.id.miSupport, Support.class}, {R.id.miFAQ, FAQ.class}, {R.id.miHelp, Help.class}};
        for (Object[] item : items) {
            shadow.clickMenuItem((Integer) item[0]);
            assertEquals(((Class<?>) item[1]).getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        }
        shadow.clickMenuItem(R.id.miPrivacyPolicy);
        assertEquals(AppConfig.privacyPolicyUrl, shadow.getNextStartedActivity().getDataString());

        home.onBackPressed();
        android.app.AlertDialog exit = (android.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(home.getString(R.string.are_you_sure_you_want_to_exit), shadowOf(exit).getMessage().toString());
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(home.isFinishing());

        context().getSharedPreferences("notif_pref", Context.MODE_PRIVATE).edit().putString("notif", "[]").commit();
        shadow.clickMenuItem(R.id.miLogout);
        android.app.AlertDialog logout = (android.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
        logout.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.fennotro.LoginActivity", shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(context().getSharedPreferences("login_pref", Context.MODE_PRIVATE).getAll().isEmpty());
        assertTrue(context().getSharedPreferences("notif_pref", Context.MODE_PRIVATE).getAll().isEmpty());
        waitFor(() -> !server.customerBy("mobile", "9876543210").has("token"));
    }

    @Test
    public void notificationScreenGroupsByDayAndMarksRead() throws Exception {
        context().getSharedPreferences("notif_pref", Context.MODE_PRIVATE).edit().putString("notif",
                "[{\"notif_title\":\"old\",\"notif_body\":\"b\",\"notif_date\":\"01/02/2026 10:00:00 AM\",\"is_read\":false,\"image_url\":\"\"},"
                        + "{\"notif_title\":\"new\",\"notif_body\":\"d\",\"notif_date\":\"03/02/2026 11:00:00 AM\",\"is_read\":false,\"image_url\":\"" + AppConfig.IMAGE_BASE_URL + "slider1.png\"},"
                        + "{\"notif_title\":\"newest\",\"notif_body\":\"e\",\"notif_date\":\"03/02/2026 12:00:00 PM\",\"is_read\":false,\"image_url\":\"\"}]").commit();
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        NotificationActivity screen = Robolectric.setupActivity(NotificationActivity.class);
        LinearLayout list = screen.findViewById(R.id.linearLayout);
        assertEquals(2, list.getChildCount());
        assertEquals("03 February, 2026", ((TextView) list.getChildAt(0).findViewById(R.id.txtDate)).getText().toString());
        LinearLayout day = list.getChildAt(0).findViewById(R.id.linear);
        assertEquals("newest", ((TextView) day.getChildAt(0).findViewById(R.id.txtTitle)).getText().toString());
        ImageView image = day.getChildAt(1).findViewById(R.id.imageView);
        waitFor(() -> { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); return image.getDrawable() != null; });
        assertFalse(context().getSharedPreferences("notif_pref", Context.MODE_PRIVATE).getString("notif", "").contains("false"));
    }

    @Test
    public void helpScreensRenderHtmlLines() {
        HelpBillPayment bill = Robolectric.setupActivity(HelpBillPayment.class);
        ListView sections = bill.findViewById(R.id.lvBillPayment);
        assertEquals(5, sections.getAdapter().getCount());
        View first = sections.getAdapter().getView(0, null, sections);
        LinearLayout lines = first.findViewById(R.id.linear);
        assertEquals(8, lines.getChildCount());
        CharSequence last = ((TextView) lines.getChildAt(7)).getText();
        assertTrue(last.toString().endsWith(bill.getString(R.string.app_name) + "."));
        assertFalse(last.toString().contains("<b>"));
        HelpRecharge recharge = Robolectric.setupActivity(HelpRecharge.class);
        assertEquals(2, ((ListView) recharge.findViewById(R.id.lvRecharge)).getAdapter().getCount());
    }
}
