/*
 * getBusinessEntityId scans a fixed list of string resources and returns the position of the first
 * match.
 */
package app.core.api;

import android.content.Context;

import com.fennotro.quick_payee.R;

/**
 * Server code of a business entity spinner label (food licence), in the spinner's order from 1;
 * an unknown label gives 0.
 */
public class LicenseUtils {
    private static final int[] BUSINESS_ENTITIES = {R.string.proprietorship, R.string.partnership, R.string.private_limited_company,
            R.string.trust, R.string.other};

    public static Integer getBusinessEntityId(Context context, String label) {
        for (int i = 0; i < BUSINESS_ENTITIES.length; i++) {
            if (context.getString(BUSINESS_ENTITIES[i]).equals(label)) {
                // The code is the position plus one: trust, the fourth entry, gives 4 and other
                // gives 5. Reordering the array changes the code of every moved entry.
                return i + 1;
            }
        }
        return 0;
    }
}
