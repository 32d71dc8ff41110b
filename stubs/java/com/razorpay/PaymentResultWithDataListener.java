/*
 * Stand-in for Razorpay's com.razorpay.PaymentResultWithDataListener (see Checkout): the activity
 * passed to Checkout.open receives the result here.
 */
package com.razorpay;

public interface PaymentResultWithDataListener {
    void onPaymentSuccess(String razorpayPaymentId, PaymentData paymentData);

    void onPaymentError(int code, String response, PaymentData paymentData);
}
