/*
 * Keeps one shared, lazily created holder for a transaction callback and a production flag. Both
 * are read and written through getInstance.
 */
package app.resource;

public class PaymentConfig {
    private static PaymentConfig keepCallbackReference;
    private com.paytm.pgsdk.PaytmPaymentTransactionCallback paytmPaymentTransactionCallback;

    /**
     * Stays false until setProduction is called.
     */
    private boolean isProduction ;

    private PaymentConfig() {

    }

    public static synchronized PaymentConfig getInstance(){
        // The first call creates the instance and later calls return the same one. Being
        // synchronized stops two concurrent first calls from creating two.
        if (keepCallbackReference == null){
            keepCallbackReference = new PaymentConfig();
        }
        return keepCallbackReference;
    }

    public void setTransactionCallback(com.paytm.pgsdk.PaytmPaymentTransactionCallback paytmPaymentTransactionCallback){
        this.paytmPaymentTransactionCallback =  paytmPaymentTransactionCallback;
    }

    /**
     * Returns null until setTransactionCallback has been called.
     */
    public com.paytm.pgsdk.PaytmPaymentTransactionCallback getTransactionCallback(){
        return paytmPaymentTransactionCallback;
    }

    public boolean isProduction() {
        return isProduction;
    }

    public void setProduction(boolean production) {
        isProduction = production;
    }
}
