/*
 * toCode compares a spinner label with three localized strings in turn and returns the matching
 * code.
 */
package app.core.api;

import android.content.Context;

import com.fennotro.quick_payee.R;

/**
 * Server code of a gender spinner label: male 1, female 2, other 3, anything else 0.
 */
public class GenderMapper {
    public static Integer toCode(Context context, String label) {
        // The label is compared with strings of the current locale, so a label from another
        // language gives 0, and a null label gives 0 because equals(null) is false.
        if (context.getString(R.string.male).equals(label)) {
            return 1;
        } else if (context.getString(R.string.female).equals(label)) {
            return 2;
        } else if (context.getString(R.string.other).equals(label)) {
            return 3;
        }
        return 0;
    }
}
