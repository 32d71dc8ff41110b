package app.network;

/**
 * Told once the server has made the payment order, so the checkout can open for it.
 * This is called only for status "1", and recharge_id may be empty.
 */
public interface PaymentCallback {
    void onPaymentOrderCreated(String order_id, String payment_id, String recharge_id);
}
