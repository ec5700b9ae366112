package com.zalvaNo.main.app.Utils.OfflineData;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started once per run (SplashScreen and the home screens keep its Intent); it stays alive with the
 * app only to hear when the user swipes the app away from the recent-apps list, and then stops.
 */
public class OnClearFromRecentService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        // Start-only; nothing binds to it.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system does not restart it if it is killed.
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // The task is gone, so the service has nothing left to watch for.
        stopSelf();
    }
}
