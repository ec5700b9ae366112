/*
 * Stand-in for Razorpay's checkout library: billing can't be reached here, so a checkout answers
 * unpaid (cancelled) to the activity that opened it. Only a test may make the next one succeed.
 */
package com.razorpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class Checkout {
    public static final int PAYMENT_CANCELED = 0;

    private static String nextPaymentId;

    /** For tests only: the next checkout succeeds with this payment id. */
    public static void succeedNextForTest(String paymentId) {
        nextPaymentId = paymentId;
    }

    public void open(Activity activity, JSONObject options) {
        String paymentId = nextPaymentId;
        nextPaymentId = null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!(activity instanceof PaymentResultListener)) {
                return;
            }
            if (paymentId != null) {
                ((PaymentResultListener) activity).onPaymentSuccess(paymentId);
            } else {
                ((PaymentResultListener) activity).onPaymentError(PAYMENT_CANCELED, "Payment not completed");
            }
        });
    }
}
