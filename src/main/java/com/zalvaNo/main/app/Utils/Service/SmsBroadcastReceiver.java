/*
 * Listens for incoming SMS broadcasts, decodes each raw PDU into an SmsMessage and forwards its
 * display body to in-process listeners. The forwarding uses a LocalBroadcastManager intent with
 * action "broadCastOtp" and the extra "message", so only receivers registered in this app get it.
 */
package com.zalvaNo.main.app.Utils.Service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class SmsBroadcastReceiver extends BroadcastReceiver {

    /**
     * Extras key under which the SMS intent carries its array of raw PDUs.
     */
    public static final String PDUS = "pdus";

    public String[] addresses;
    /**
     * These fields are overwritten for each PDU, so after a multipart SMS they hold the final
     * part's values.
     */
    public String senderAddress = "";
    public String messageBody = "";
    public String lastDisplayMessage = "";

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Object messages[] = null;

        if (bundle != null) {
            //Retrieve the SMS Messages received
            messages = (Object[]) bundle.get(PDUS);

            // For every SMS message received
            for (int i = 0; i < messages.length; i++) {
                // Convert Object array
                SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) messages[i]);
                messageBody = smsMessage.getMessageBody().toString();

                //Sender's phone number
                senderAddress = smsMessage.getOriginatingAddress();

                smsMessage.getDisplayOriginatingAddress();
                // Fetch the text message
                String displayMessage = smsMessage.getDisplayMessageBody();
                try {

                    // Sent once per PDU, so a long SMS split into several parts produces one local
                    // broadcast per part.
                    Intent broadCastIntent = new Intent("broadCastOtp");
                    broadCastIntent.putExtra("message", displayMessage);
                    LocalBroadcastManager.getInstance(context).sendBroadcast(broadCastIntent);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }


        }
    }
}
