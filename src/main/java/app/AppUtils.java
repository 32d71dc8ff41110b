package app;

/**
 * Small helpers the screens share: request parameters, field checks and dates. One member per
 * behaviour; the callers name it.
 */
public class AppUtils {

    // -- account (issue 4)

    // -- recharge I (issue 5)

    /** The trimmed text of a field. */
    public static String getText(android.widget.TextView view) {
        return view.getText().toString().trim();
    }

    /** Whether the trimmed text of the view equals the value. */
    public static boolean textEquals(android.widget.TextView view, String value) {
        return getText(view).equals(value);
    }

    /** Puts the value, encrypted, under the key (null as ""). */
    public static void putParam(Object value, java.util.HashMap<String, String> params, String key) {
        params.put(key, app.api.CryptoUtils.encrypt(value == null ? "" : value.toString()));
    }

    /** factor x amount as a whole number, e.g. rupees to paise: computeAmount(100, 10.5) = "1050". */
    public static String computeAmount(int factor, java.math.BigDecimal amount) {
        return amount.multiply(new java.math.BigDecimal(factor)).setScale(0, java.math.RoundingMode.HALF_UP).toPlainString();
    }

    // -- recharge II (issue 6)

    // -- home menu (issue 7)

    // -- offline services (issue 8)

    // -- money transfer (issue 9)
}
