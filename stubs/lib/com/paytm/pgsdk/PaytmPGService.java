/*
 * Stand-in for com.paytm.pgsdk.PaytmPGService (the Paytm payments SDK is not served here). A
 * billing stand-in: no payment page opens and nothing is paid. Every transaction answers
 * TXN_FAILURE (unpaid), on the main looper. Only a test may make it answer otherwise, through
 * setTestResponse(); the app never calls that. The TXNIDs it answered with TXN_SUCCESS are kept,
 * for the stand-in backend to check a payment against.
 */
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PaytmPGService {

    private static volatile Bundle testResponse;
    private static final Set<String> PAID = ConcurrentHashMap.newKeySet();

    private PaytmOrder order;

    private PaytmPGService() {
    }

    public static PaytmPGService getStagingService() {
        return new PaytmPGService();
    }

    /**
     * For tests only: the response every later transaction gets (its STATUS, TXNID, RESPMSG...);
     * null restores the default, an unpaid TXN_FAILURE.
     */
    public static void setTestResponse(Bundle response) {
        testResponse = response == null ? null : new Bundle(response);
    }

    /** Whether a transaction answered TXN_SUCCESS with this TXNID; each id counts once. */
    public static boolean takePaid(String txnId) {
        return txnId != null && PAID.remove(txnId);
    }

    public void initialize(PaytmOrder order, PaytmClientCertificate certificate) {
        this.order = order;
    }

    /**
     * Context and both flags are ignored; the real SDK opens its payment page with them.
     */
    public void startPaymentTransaction(Context context, boolean hideHeader,
            boolean sendAllChecksumResponseParamsToPG, PaytmPaymentTransactionCallback callback) {
        Bundle response;
        Bundle preset = testResponse;
        if (preset != null) {
            response = new Bundle(preset);
        } else {
            response = new Bundle();
            response.putString("STATUS", "TXN_FAILURE");
            response.putString("RESPCODE", "810");
            response.putString("RESPMSG", "Payment not completed: payments are not available here");
        }
        if (order != null) {
            copyIfAbsent(response, "ORDERID", order.params.get("ORDER_ID"));
            copyIfAbsent(response, "MID", order.params.get("MID"));
            copyIfAbsent(response, "TXNAMOUNT", order.params.get("TXN_AMOUNT"));
        }
        if ("TXN_SUCCESS".equals(response.getString("STATUS")) && response.getString("TXNID") != null) PAID.add(response.getString("TXNID"));
        new Handler(Looper.getMainLooper()).post(() -> callback.onTransactionResponse(response));
    }

    private static void copyIfAbsent(Bundle b, String key, String value) {
        if (!b.containsKey(key) && value != null) b.putString(key, value);
    }
}
