/*
 * Declares empty Robolectric shadows for TabHost and its nested TabSpec, so every call on either
 * class reaches the framework's own code.
 */
package com.fennotro;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost and its tab specs run their own code in the host (robolectric.properties names them):
 * Robolectric's default shadows keep the tabs in a list of their own, so the tab widget would hold no
 * indicator views.
 */
@Implements(TabHost.class)
public class FrameworkTabHost extends ShadowViewGroup {
    /**
     * Has no methods, so nothing on TabSpec is intercepted and the framework builds each tab's
     * indicator itself.
     */
    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
