package com.fennotro;

import android.content.Context;
import android.os.Looper;
import android.view.MenuItem;

import com.fennotro.quick_payee.R;
import com.google.android.material.badge.BadgeDrawable;

import org.junit.Test;
import org.robolectric.Robolectric;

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
}
