/*
 * Stand-in for Razorpay's com.razorpay.PaymentData (see Checkout): the ids of one checkout.
 */
package com.razorpay;

/**
 * Holds only the three ids given to its constructor, unlike Razorpay's PaymentData, which also
 * gives the user's contact, email and the raw response data.
 */
public class PaymentData {
    private final String orderId;
    private final String paymentId;
    private final String signature;

    public PaymentData(String orderId, String paymentId, String signature) {
        this.orderId = orderId;
        this.paymentId = paymentId;
        this.signature = signature;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPaymentId() {
        return paymentId;
    }

    public String getSignature() {
        return signature;
    }
}
