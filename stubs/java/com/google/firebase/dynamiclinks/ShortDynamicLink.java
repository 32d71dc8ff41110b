/*
 * Stand-in for Firebase Dynamic Links' short link (an outside link-shortening service).
 */
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public interface ShortDynamicLink {
    /**
     * Firebase's also gives a preview link and warnings.
     */
    Uri getShortLink();
}
