/*
 * Holds the AES cipher used on the wire and the logged-in session as static fields shared by all
 * screens. encrypt turns text into Base64 ciphertext and decrypt reverses it, both with the key
 * from AppConfig, so the server must use the same key and mode. logout clears the stored
 * preferences and restarts at the login screen. The remaining helpers look up operator icons,
 * convert pictures to and from bytes, filter field input and read picked files.
 */
package app.api;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import app.AppConfig;

/**
 * The wire cipher (AES with the key in AppConfig, text in Base64) that request keys and values,
 * replies and stored credentials use, and the logged-in customer's session.
 */
public class CryptoUtils {
    /** customer_id of the login reply. */
    public static String customerId;
    /** token of the login reply, sent as comman_token. */
    public static String token;
    /** The logged-in customer's record, filled from the customer details reply. */
    public static CustomerDetails customerDetails;
    /**
     * Starts empty and is shared by every screen.
     */
    public static ArrayList<NewsItem> newsList = new ArrayList<>();

    public static String encrypt(String text) {
        try {
            // ECB mode with a fixed key makes the output depend only on the text, so equal texts
            // always give equal ciphertext.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key());
            // A null text is treated as the empty string, so it still encrypts to a value.
            byte[] bytes = cipher.doFinal((text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(bytes);
        } catch (Exception e) {
            // A cipher failure is thrown unchecked, so encrypt never returns plain text.
            throw new IllegalStateException(e);
        }
    }

    /** Returns null when the text is not something encrypt made. */
    public static String decrypt(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key());
            // Surrounding whitespace is trimmed before Base64 decoding; a null text, bad Base64, a
            // wrong key or bad padding all reach the catch and give null.
            return new String(cipher.doFinal(Base64.getDecoder().decode(text.trim())), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    private static SecretKeySpec key() {
        // AES accepts only 16, 24 or 32 key bytes, so the key text's UTF-8 length must be one of
        // those; otherwise encrypt throws and decrypt returns null.
        return new SecretKeySpec(AppConfig.CIPHER_KEY.getBytes(StandardCharsets.UTF_8), "AES");
    }

    // Helpers the screens share, one member per behaviour.

    /** Ends the session on this device: clears the stored login and notifications, opens the login screen. */
    public static void logout(android.content.Context context) {
        // commit writes synchronously, so both stores are cleared before the login screen opens.
        context.getSharedPreferences("login_pref", android.content.Context.MODE_PRIVATE).edit().clear().commit();
        context.getSharedPreferences("notif_pref", android.content.Context.MODE_PRIVATE).edit().clear().commit();
        android.content.Intent intent = new android.content.Intent(context, com.fennotro.LoginActivity.class);
        // CLEAR_TASK with NEW_TASK removes every screen of the current task, so Back cannot return
        // into the ended session; NEW_TASK also lets a context that is not an Activity start the
        // screen.
        intent.setFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK | android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /** The loaded icon of the operator with this id, or null. */
    public static android.graphics.Bitmap findOperatorIcon(ArrayList<OperatorIcon> icons, String operatorId) {
        // A missing entry (-1) gives null; a found entry may also give null while its icon is not
        // loaded yet.
        int index = indexOfOperator(icons, operatorId);
        return index < 0 ? null : icons.get(index).icon;
    }

    /** The position of the operator's icon entry, or -1. */
    public static int indexOfOperator(ArrayList<OperatorIcon> icons, String operatorId) {
        for (int i = 0; i < icons.size(); i++) {
            // When an id appears more than once, the first entry wins.
            if (icons.get(i).operatorId.equals(operatorId)) {
                return i;
            }
        }
        return -1;
    }

    /** The picture as PNG bytes; an empty array for none. */
    public static byte[] bitmapToBytes(android.graphics.Bitmap bitmap) {
        if (bitmap == null) {
            return new byte[0];
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        // PNG is lossless, so the quality value 100 does not change the output.
        bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /** The picture as Base64 PNG text, for an intent extra; "" for none. */
    public static String encodeBitmap(android.graphics.Bitmap bitmap) {
        // No picture gives an empty byte array, which encodes to an empty string.
        return Base64.getEncoder().encodeToString(bitmapToBytes(bitmap));
    }

    /** The picture of PNG (or other image) bytes; null for none. */
    public static android.graphics.Bitmap bytesToBitmap(byte[] bytes) {
        // decodeByteArray itself returns null for bytes it cannot decode.
        return bytes == null || bytes.length == 0 ? null : android.graphics.BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** Keeps emoji and other symbols out of a free-text field. */
    public static void applyInputFilter(android.widget.EditText field) {
        // Replaces any filters the field already had, such as a length limit.
        field.setFilters(new android.text.InputFilter[]{new android.text.InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, android.text.Spanned dest, int dstart, int dend) {
                StringBuilder kept = new StringBuilder();
                for (int i = start; i < end; i++) {
                    int type = Character.getType(source.charAt(i));
                    // Characters outside the basic plane arrive as surrogate pairs, and both
                    // halves are dropped; characters of type OTHER_SYMBOL are dropped as well.
                    if (type != Character.SURROGATE && type != Character.OTHER_SYMBOL) {
                        kept.append(source.charAt(i));
                    }
                }
                // Returning null accepts the input unchanged; otherwise only the kept characters
                // are inserted, so a letter followed by a dropped symbol keeps just the letter.
                return kept.length() == end - start ? null : kept;
            }
        }});
    }

    /** A PAN: five letters, four digits, one letter. */
    public static boolean isValidPan(String pan) {
        // Only uppercase letters pass, and the whole string must match, so "abcde1234f" fails; a
        // null pan throws.
        return pan.matches("[A-Z]{5}[0-9]{4}[A-Z]");
    }

    /** The content's bytes, or null when it cannot be read. */
    public static byte[] getFileBytes(android.content.Context context, android.net.Uri uri) {
        try (java.io.InputStream in = context.getContentResolver().openInputStream(uri)) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 at the end, which stops the loop; try-with-resources closes the
            // stream on every path.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (Exception e) {
            // Any failure to open or read the content gives null instead of an exception.
            return null;
        }
    }

    public static String getMimeType(android.content.Context context, android.net.Uri uri) {
        // May be null when the resolver does not know the content's type.
        return context.getContentResolver().getType(uri);
    }

    /** The file extension of the content's MIME type, or null. */
    public static String getFileExtension(android.content.Context context, android.net.Uri uri) {
        // A null or unknown MIME type gives null.
        return android.webkit.MimeTypeMap.getSingleton().getExtensionFromMimeType(getMimeType(context, uri));
    }

}
