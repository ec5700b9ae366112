/*
 * Stand-in for com.paytm.pgsdk.PaytmOrder (the Paytm payments SDK is not served here): the order's
 * request parameters (MID, ORDER_ID, TXN_AMOUNT, ...).
 */
package com.paytm.pgsdk;

import java.util.HashMap;
import java.util.Map;

public class PaytmOrder {

    final Map<String, String> params;

    public PaytmOrder(Map<String, String> params) {
        this.params = new HashMap<>(params);
    }
}
