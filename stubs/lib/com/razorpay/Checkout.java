/*
 * Stand-in for Razorpay's checkout library: billing can't be reached here, so a checkout answers
 * unpaid (cancelled) to the activity that opened it. Only a test may make the next one succeed.
 * The ids it took as paid are kept, for the stand-in backend to check a payment against.
 */
package com.razorpay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Checkout {
    public static final int PAYMENT_CANCELED = 0;

    private static String nextPaymentId;
    private static final Set<String> PAID = ConcurrentHashMap.newKeySet();

    /** For tests only: the next checkout succeeds with this payment id. */
    public static void succeedNextForTest(String paymentId) {
        nextPaymentId = paymentId;
    }

    /** Whether this checkout took the payment id as paid; each id counts once. */
    public static boolean takePaid(String paymentId) {
        return paymentId != null && PAID.remove(paymentId);
    }

    /**
     * Options are ignored and no screen shows; Razorpay's opens its checkout screen built from
     * them.
     */
    public void open(Activity activity, JSONObject options) {
        String paymentId = nextPaymentId;
        nextPaymentId = null;
        if (paymentId != null) PAID.add(paymentId);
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
