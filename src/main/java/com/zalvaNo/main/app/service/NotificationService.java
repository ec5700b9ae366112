/*
 * Watches notifications from all apps and keeps the shared preference flag "is_chromcast_running"
 * in step with them. When a notification is posted or removed, its package is compared with the
 * package list in the stored registration response. A match sets the flag to true on post and to
 * false on removal. SensorService reads this flag to report mirroring.
 */
package com.zalvaNo.main.app.service;

import android.content.Context;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.zalvaNo.main.app.Response.MasterRegistrationResponse;

import app.ui.util.AppPreferences;

public class NotificationService extends NotificationListenerService {
    public Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
    }

    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        try {

            String name = sbn.getPackageName();
            // Any exception here, such as a missing stored response or package list, is caught
            // below and only printed, so the flag keeps its previous value.
            MasterRegistrationResponse mMasterRegistrationResponse = AppPreferences.getInstance().getMasterRegistrationHitResponse();

            for (String packageName : mMasterRegistrationResponse.getChromecast().getChromeCast()) {

                // Package names match case-insensitively, and the loop stops at the first match.
                if (packageName.equalsIgnoreCase(name)) {
                    AppPreferences.getInstance().putBoolean("is_chromcast_running", true);
                    break;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        try {
            String name = sbn.getPackageName();
            MasterRegistrationResponse mMasterRegistrationResponse = AppPreferences.getInstance().getMasterRegistrationHitResponse();

            for (String packageName : mMasterRegistrationResponse.getChromecast().getChromeCast()) {
                if (packageName.equalsIgnoreCase(name)) {
                    // Removing any one matching notification clears the flag, even if another
                    // matching notification is still showing.
                    AppPreferences.getInstance().putBoolean("is_chromcast_running", false);
                    break;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
