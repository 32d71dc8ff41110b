/*
 * Static helpers shared by the screens. They encrypt values into request parameter maps through
 * CryptoUtils, and read and check trimmed field text. They map reply and status codes to string
 * resources and colours, and inflate the payment dialog and the recent-recharge rows. The two
 * next-key helpers return the following field's encrypted name, so a caller can chain one field
 * into the next. Nothing here keeps state; each call works only on what it is given.
 */
package app;

/**
 * Small helpers the screens share: request parameters, field checks and dates. One member per
 * behaviour; the callers name it.
 */
public class AppUtils {

    /**
     * Appends the text and then the break string, returning the same builder so calls can be
     * chained.
     */
    public static StringBuilder appendWithBreaks(StringBuilder builder, String text, String breaks) {
        return builder.append(text).append(breaks);
    }

    /**
     * Always a bare line feed, whatever the platform's line separator is.
     */
    public static StringBuilder appendLineBreak(StringBuilder builder) {
        return builder.append("\n");
    }

    /** Puts the value, encrypted, under the key. */
    public static void putParam(String value, java.util.HashMap<String, String> params, String key) {
        // The key is stored exactly as given and only the value is encrypted, so a caller passes
        // an already encrypted key where the server expects one.
        params.put(key, app.api.CryptoUtils.encrypt(value));
    }

    /** factor x amount as a whole number, e.g. rupees to paise: computeAmount(100, 10.5) = "1050". */
    public static String computeAmount(int factor, java.math.BigDecimal amount) {
        // Multiplies first, then rounds to zero decimals with HALF_UP: factor 100 and 10.505 give
        // 1050.500, rounded to "1051". toPlainString keeps large results out of exponent notation.
        return amount.multiply(new java.math.BigDecimal(factor)).setScale(0, java.math.RoundingMode.HALF_UP).toPlainString();
    }

    /** The amount typed in the field, zero when it is not a number. */
    public static java.math.BigDecimal amountOf(android.widget.TextView field) {
        try {
            // Trimmed text that is empty or not a decimal throws NumberFormatException, so "" and
            // "12a" both give zero, while " 5.50 " gives 5.50.
            return new java.math.BigDecimal(field.getText().toString().trim());
        } catch (NumberFormatException e) {
            return java.math.BigDecimal.ZERO;
        }
    }

    /** The message for a payment's reply code that is not REQUEST_SUBMITTED. */
    public static int responseMessage(String response) {
        // Compares each code's enum name with the reply text; a null or unknown reply falls
        // through to the generic something-went-wrong message.
        if (app.api.ResponseCode.LOW_WALLET_BALANCE.toString().equals(response)) {
            return com.fennotro.quick_payee.R.string.low_wallet_balance;
        } else if (app.api.ResponseCode.INVALID_AMOUNT.toString().equals(response)) {
            return com.fennotro.quick_payee.R.string.please_enter_valid_amount;
        } else if (app.api.ResponseCode.SERVICE_NOT_ACTIVE.toString().equals(response)) {
            return com.fennotro.quick_payee.R.string.service_not_active;
        } else if (app.api.ResponseCode.OPERATOR_NOT_ACTIVE.toString().equals(response)) {
            return com.fennotro.quick_payee.R.string.operator_not_active;
        }
        return com.fennotro.quick_payee.R.string.something_went_wrong;
    }

    /** The dialog_view of a submitted payment: green title, number, operator and amount. */
    public static android.view.View submittedDialogView(android.app.Activity activity, int title, String number, String operator, String amount) {
        // Inflated with no parent, so the caller decides where the view goes, for example into a
        // dialog.
        android.view.View view = activity.getLayoutInflater().inflate(com.fennotro.quick_payee.R.layout.dialog_view, null);
        android.widget.TextView tvTitle = view.findViewById(com.fennotro.quick_payee.R.id.tvTitle);
        tvTitle.setText(title);
        tvTitle.setTextColor(activity.getResources().getColor(com.fennotro.quick_payee.R.color.green));
        ((android.widget.TextView) view.findViewById(com.fennotro.quick_payee.R.id.tvNumber)).setText(number);
        ((android.widget.TextView) view.findViewById(com.fennotro.quick_payee.R.id.tvOperatorCircle)).setText(operator);
        ((android.widget.TextView) view.findViewById(com.fennotro.quick_payee.R.id.tvAmount)).setText(activity.getString(com.fennotro.quick_payee.R.string.rupee) + " " + amount);
        return view;
    }

    /** Adds one recent_recharge_view row (after a divider when rows precede it) and returns it. */
    public static android.view.View addRecentRechargeRow(android.app.Activity activity, android.widget.LinearLayout layout, java.util.HashMap<String, String> item) {
        // A divider is added only when rows already exist, so the first row has none and n rows
        // get n-1 dividers.
        if (layout.getChildCount() > 0) {
            layout.addView(activity.getLayoutInflater().inflate(com.fennotro.quick_payee.R.layout.divider, null));
        }
        android.view.View view = activity.getLayoutInflater().inflate(com.fennotro.quick_payee.R.layout.recent_recharge_view, null);
        // The icon loads in the background and appears later; the row is added and shown before it
        // arrives.
        new app.api.ImageLoadTask((android.widget.ImageView) view.findViewById(com.fennotro.quick_payee.R.id.ivOperator)).execute(item.get("operator_image"));
        ((android.widget.TextView) view.findViewById(com.fennotro.quick_payee.R.id.tvNumber)).setText(item.get("number"));
        ((android.widget.TextView) view.findViewById(com.fennotro.quick_payee.R.id.tvRechargeAmount)).setText(item.get("amount"));
        ((android.widget.TextView) view.findViewById(com.fennotro.quick_payee.R.id.tvRechargeDate)).setText(item.get("date"));
        android.widget.TextView tvStatus = view.findViewById(com.fennotro.quick_payee.R.id.tvStatus);
        String status = item.get("status");
        // A null or unknown status leaves tvStatus with the layout's own text and colour.
        if (app.api.TransactionType.SUCCESS.toString().equals(status)) {
            tvStatus.setTextColor(activity.getResources().getColor(com.fennotro.quick_payee.R.color.green));
            tvStatus.setText(com.fennotro.quick_payee.R.string.success);
        } else if (app.api.TransactionType.FAILED.toString().equals(status)) {
            tvStatus.setTextColor(activity.getResources().getColor(android.R.color.holo_red_dark));
            tvStatus.setText(com.fennotro.quick_payee.R.string.failed);
        } else if (app.api.TransactionType.PENDING.toString().equals(status)) {
            tvStatus.setTextColor(activity.getResources().getColor(com.fennotro.quick_payee.R.color.yellow));
            tvStatus.setText(com.fennotro.quick_payee.R.string.pending);
        } else if (app.api.TransactionType.REFUND.toString().equals(status)) {
            tvStatus.setTextColor(activity.getResources().getColor(com.fennotro.quick_payee.R.color.yellow));
            tvStatus.setText(com.fennotro.quick_payee.R.string.refund);
        } else if (app.api.TransactionType.REQUEST.toString().equals(status)) {
            tvStatus.setTextColor(activity.getResources().getColor(com.fennotro.quick_payee.R.color.gray));
            tvStatus.setText(com.fennotro.quick_payee.R.string.request);
        }
        app.api.ViewUtils.applyClickEffect(view);
        layout.addView(view);
        return view;
    }

    /** Sets the view's visibility and returns a new, empty parameter map. */
    public static java.util.HashMap<String, String> createParams(android.view.View view, int visibility) {
        // Changes the view and starts a request's parameter map in one call; each call returns a
        // separate map.
        view.setVisibility(visibility);
        return new java.util.HashMap<>();
    }

    /** True when the view's trimmed text equals the value. */
    public static boolean textEquals(android.widget.TextView view, String value) {
        // Only the view's text is trimmed, not value, so a value with surrounding spaces never
        // matches.
        return view.getText().toString().trim().equals(value);
    }

    public static int textLength(android.widget.TextView view) {
        return view.getText().toString().trim().length();
    }

    /**
     * matches() requires the whole trimmed text to fit the pattern, not just a part of it.
     */
    public static boolean textMatches(android.widget.TextView view, java.util.regex.Pattern pattern) {
        return pattern.matcher(view.getText().toString().trim()).matches();
    }

    public static String getTrimmedText(android.widget.TextView view) {
        return view.getText().toString().trim();
    }

    public static String formatDate(String pattern, java.util.Date date) {
        // A new formatter is built on every call, using the default locale and time zone; an
        // invalid pattern throws IllegalArgumentException.
        return new java.text.SimpleDateFormat(pattern).format(date);
    }

    /**
     * Unlike appendWithBreaks, this returns the builder's whole text rather than the builder.
     */
    public static String appendText(StringBuilder builder, String text, String suffix) {
        return builder.append(text).append(suffix).toString();
    }

    public static void showFieldError(android.content.Context context, int messageId, android.widget.EditText field) {
        // The message appears on the field itself; an id that is not a string resource throws.
        field.setError(context.getResources().getString(messageId));
    }

    /** The string resource equals s (a spinner label). */
    public static boolean matchesString(android.content.Context context, int stringId, String s) {
        // An exact, case-sensitive comparison against the resource text in the current locale.
        return context.getResources().getString(stringId).equals(s);
    }

    /** Puts the view's trimmed text, encrypted, under the (already encrypted) key. */
    public static void putText(android.widget.TextView view, java.util.HashMap<String, String> params, String key) {
        // The text is trimmed before encryption, so leading and trailing spaces are never sent.
        params.put(key, app.api.CryptoUtils.encrypt(view.getText().toString().trim()));
    }

    public static void putEncryptedNumber(Integer number, java.util.HashMap<String, String> params, String key) {
        // String.valueOf turns a null number into the text "null", which is then encrypted like
        // any other value.
        params.put(key, app.api.CryptoUtils.encrypt(String.valueOf(number)));
    }

    /** Puts the view's text like putText and returns the next field's name, encrypted, as its key. */
    public static String putTextAndEncryptNextKey(android.widget.TextView view, java.util.HashMap<String, String> params, String key, String nextName) {
        // Chaining works by passing the returned key to the next call. For example, key =
        // putTextAndEncryptNextKey(tvName, params, key, "mobile") stores the name, then yields the
        // encrypted "mobile" as the mobile field's key.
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
        // Logs the stack trace, then hands back the current date and time so the caller carries
        // on.
        e.printStackTrace();
        return new java.util.Date();
    }

    /** Shows the date dialog; no date after today can be picked. */
    public static void showDatePicker(android.widget.DatePicker datePicker, android.app.DatePickerDialog dialog) {
        // The limit is taken from the clock on every call, so it follows the current moment each
        // time the dialog opens.
        datePicker.setMaxDate(System.currentTimeMillis());
        dialog.show();
    }

    public static StringBuilder newBuilder(String s) {
        return new StringBuilder(s);
    }

    public static String concat(String a, String b) {
        return a + b;
    }

}
