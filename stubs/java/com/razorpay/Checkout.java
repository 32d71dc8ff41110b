/*
 * Stand-in for Razorpay Checkout (com.razorpay:checkout, a billing service not available here),
 * with only the members the app calls. It takes no payment: open() answers the activity as unpaid
 * (onPaymentError, PAYMENT_CANCELED). Only a test's own call to payNext(keySecret) makes the next
 * open() answer paid, with a payment id and the signature HMAC-SHA256(order_id|payment_id) that
 * Razorpay's servers would give.
 */
package com.razorpay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Checkout {
    public static final int PAYMENT_CANCELED = 0;
    public static final int NETWORK_ERROR = 2;
    public static final int INVALID_OPTIONS = 3;
    public static final int TLS_ERROR = 6;

    /** The key secret a test set with payNext, or null: the next checkout stays unpaid. */
    private static String paidWithSecret;
    private static int paymentCount;
    /** The options of the last open(), for tests to read. */
    public static JSONObject lastOptions;

    private String keyId;

    /**
     * Does nothing, while Razorpay's preload loads checkout resources ahead of time.
     */
    public static void preload(Context context) {
    }

    /** Forgets the customer's saved card and contact data that checkout keeps on the device. */
    public static void clearUserData(Context context) {
        context.getSharedPreferences("rzp_user_data", Context.MODE_PRIVATE).edit().clear().commit();
    }

    /** Test hook: the next open() is paid, signed with this key secret. */
    public static void payNext(String keySecret) {
        paidWithSecret = keySecret;
    }

    public void setKeyID(String keyId) {
        this.keyId = keyId;
    }

    /**
     * The logo is ignored, as no checkout screen is shown.
     */
    public void setImage(int drawable) {
    }

    public void open(final Activity activity, final JSONObject options) {
        lastOptions = options;
        final String secret = paidWithSecret;
        paidWithSecret = null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The cast throws ClassCastException unless the activity implements
                // PaymentResultWithDataListener, while Razorpay also accepts a
                // PaymentResultListener.
                PaymentResultWithDataListener listener = (PaymentResultWithDataListener) activity;
                String orderId = options.optString("order_id");
                // No payment screen appears; without payNext and a key id the result is always a
                // cancellation.
                if (secret == null || keyId == null) {
                    listener.onPaymentError(PAYMENT_CANCELED, "Payment not completed",
                            new PaymentData(orderId, null, null));
                    return;
                }
                String paymentId = "pay_stub" + (++paymentCount);
                PaymentData data = new PaymentData(orderId, paymentId, sign(orderId + "|" + paymentId, secret));
                listener.onPaymentSuccess(paymentId, data);
            }
        });
    }

    static String sign(String text, String secret) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            StringBuilder hex = new StringBuilder();
            for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
