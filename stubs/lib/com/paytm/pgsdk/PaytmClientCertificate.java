/*
 * Stand-in for com.paytm.pgsdk.PaytmClientCertificate (the Paytm payments SDK is not served here).
 * The app passes none (null); the type exists for PaytmPGService.initialize.
 */
package com.paytm.pgsdk;

public class PaytmClientCertificate {

    private PaytmClientCertificate() {
    }
}
