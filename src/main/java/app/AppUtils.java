package app;

/**
 * Small helpers the screens share: request parameters, field checks and dates. One member per
 * behaviour; the callers name it.
 */
public class AppUtils {

    // -- account (issue 4)

    // -- recharge I (issue 5)

    // -- recharge II (issue 6)

    // -- home menu (issue 7)

    /** Sets the view's visibility and returns a new, empty parameter map. */
    public static java.util.HashMap<String, String> createParams(android.view.View view, int visibility) {
        view.setVisibility(visibility);
        return new java.util.HashMap<>();
    }

    /** True when the view's trimmed text equals the value. */
    public static boolean textEquals(android.widget.TextView view, String value) {
        return view.getText().toString().trim().equals(value);
    }

    public static int textLength(android.widget.TextView view) {
        return view.getText().toString().trim().length();
    }

    public static boolean textMatches(android.widget.TextView view, java.util.regex.Pattern pattern) {
        return pattern.matcher(view.getText().toString().trim()).matches();
    }

    public static String getTrimmedText(android.widget.TextView view) {
        return view.getText().toString().trim();
    }

    /** Puts the view's trimmed text, encrypted, under the key. */
    public static void putEncryptedText(android.widget.TextView view, java.util.HashMap<String, String> params, String key) {
        params.put(key, app.api.CryptoUtils.encrypt(view.getText().toString().trim()));
    }

    /** Reports an unparsable date and stands today in for it. */
    public static java.util.Date fallbackDate(java.text.ParseException e) {
        e.printStackTrace();
        return new java.util.Date();
    }

    public static String formatDate(String pattern, java.util.Date date) {
        return new java.text.SimpleDateFormat(pattern).format(date);
    }

    public static void showDatePickerDialog(android.widget.DatePicker picker, android.app.DatePickerDialog dialog) {
        dialog.show();
    }

    public static StringBuilder createStringBuilder(String text) {
        return new StringBuilder(text);
    }

    public static String appendText(StringBuilder builder, String text, String suffix) {
        return builder.append(text).append(suffix).toString();
    }

    /** Shows the message as the field's error. */
    public static void showFieldError(android.content.Context context, int message, android.widget.TextView view) {
        view.setError(context.getString(message));
    }

    // -- offline services (issue 8)

    public static void showFieldError(android.content.Context context, int messageId, android.widget.EditText field) {
        field.setError(context.getResources().getString(messageId));
    }

    /** The string resource equals s (a spinner label). */
    public static boolean matchesString(android.content.Context context, int stringId, String s) {
        return context.getResources().getString(stringId).equals(s);
    }

    /** Puts the view's trimmed text, encrypted, under the (already encrypted) key. */
    public static void putText(android.widget.TextView view, java.util.HashMap<String, String> params, String key) {
        params.put(key, app.api.CryptoUtils.encrypt(view.getText().toString().trim()));
    }

    public static void putEncryptedNumber(Integer number, java.util.HashMap<String, String> params, String key) {
        params.put(key, app.api.CryptoUtils.encrypt(String.valueOf(number)));
    }

    /** Puts the view's text like putText and returns the next field's name, encrypted, as its key. */
    public static String putTextAndEncryptNextKey(android.widget.TextView view, java.util.HashMap<String, String> params, String key, String nextName) {
        putText(view, params, key);
        return app.api.CryptoUtils.encrypt(nextName);
    }

    /** Puts the value, encrypted, and returns the next field's name, encrypted, as its key. */
    public static String putValueAndEncryptNextKey(String value, java.util.HashMap<String, String> params, String key, String nextName) {
        params.put(key, app.api.CryptoUtils.encrypt(value));
        return app.api.CryptoUtils.encrypt(nextName);
    }

    /** A date text that does not parse stands for today. */
    public static java.util.Date handleParseError(java.text.ParseException e) {
        e.printStackTrace();
        return new java.util.Date();
    }

    /** Shows the date dialog; no date after today can be picked. */
    public static void showDatePicker(android.widget.DatePicker datePicker, android.app.DatePickerDialog dialog) {
        datePicker.setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    public static StringBuilder newBuilder(String s) {
        return new StringBuilder(s);
    }

    public static String concat(String a, String b) {
        return a + b;
    }

    // -- money transfer (issue 9)
}
