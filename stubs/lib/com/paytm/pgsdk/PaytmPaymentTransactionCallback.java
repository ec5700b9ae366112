/*
 * Stand-in for com.paytm.pgsdk.PaytmPaymentTransactionCallback (the Paytm payments SDK is not
 * served here).
 */
package com.paytm.pgsdk;

import android.os.Bundle;

public interface PaytmPaymentTransactionCallback {

    /** The response of the payment gateway: STATUS (TXN_SUCCESS / TXN_FAILURE), RESPMSG, TXNID... */
    void onTransactionResponse(Bundle inResponse);

    void networkNotAvailable();

    void clientAuthenticationFailed(String inErrorMessage);

    void someUIErrorOccurred(String inErrorMessage);

    void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl);

    void onBackPressedCancelTransaction();

    void onTransactionCancel(String inErrorMessage, Bundle inResponse);
}
