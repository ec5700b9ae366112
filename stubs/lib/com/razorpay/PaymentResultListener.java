/*
 * Stand-in for Razorpay's checkout library (billing can't be reached here): the result callbacks
 * that the activity which opens the checkout implements.
 */
package com.razorpay;

public interface PaymentResultListener {
    void onPaymentSuccess(String paymentId);

    void onPaymentError(int code, String description);
}
