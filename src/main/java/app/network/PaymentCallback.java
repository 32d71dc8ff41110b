package app.network;

/**
 * This is called only for status "1", and recharge_id may be empty.
 */
public interface PaymentCallback {
    void onPaymentSuccess2(String order_id, String payment_id, String recharge_id);
}
