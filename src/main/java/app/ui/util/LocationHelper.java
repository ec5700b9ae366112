/*
 * Gets a single location fix from the GPS and network providers within 20 seconds. requestLocation
 * registers both listeners and schedules a LocationTimeoutTask on a Timer; the first listener to
 * fire cancels the timer, forwards the fix and removes both listeners. If nothing arrives in time,
 * the task removes the listeners and reports the newer of the last known locations, or null. The
 * callback, manager, context and enabled flags are shared fields that requestLocation writes and
 * the listeners and task read, so a second call overwrites the first request's state.
 */
package app.ui.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import java.util.Timer;
import java.util.TimerTask;

public class LocationHelper {
    public LocationCallback callback;
    /**
     * Cancelled by whichever listener fires first, so the timeout task does not report a second
     * result.
     */
    public Timer timeoutTimer;
    public LocationManager locationManager;
    public android.content.Context context;
    /**
     * Receives the one result for a request; the location is null when the timeout finds no last
     * known fix.
     */
    public abstract static class LocationCallback {
        public abstract void onLocation(Location location);
    }

    /**
     * Set by requestLocation from the provider states; the timeout task reads them again when
     * choosing what to query.
     */
    public boolean gpsEnabled = false;
    public boolean networkEnabled = false;
    public LocationListener gpsListener = new LocationListener() {
        public void onLocationChanged(Location location) {
            // The timeout is cancelled before reporting so the same request is not answered twice.
            timeoutTimer.cancel();
            callback.onLocation(location);
            // Both listeners are removed, so only the first fix from either provider is delivered.
            locationManager.removeUpdates(this);
            locationManager.removeUpdates(networkListener);
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {}
        public void onProviderEnabled(String provider) {}
        public void onProviderDisabled(String provider) {}
    };

    public LocationListener networkListener = new LocationListener() {
        public void onLocationChanged(Location location) {
            timeoutTimer.cancel();
            callback.onLocation(location);
            locationManager.removeUpdates(this);
            locationManager.removeUpdates(gpsListener);
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {}
        public void onProviderEnabled(String provider) {}
        public void onProviderDisabled(String provider) {}
    };

    public class LocationTimeoutTask extends TimerTask {
        public LocationTimeoutTask() {
            super();
        }

        public void run() {
            // Listeners are removed first so a late live fix cannot follow the timeout's answer.
            locationManager.removeUpdates(gpsListener);
            locationManager.removeUpdates(networkListener);

            Location netLoc = null, gpsLoc = null;

            if(gpsEnabled && ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            } else {
                gpsLoc = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                if(networkEnabled) netLoc = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if(gpsLoc != null && netLoc != null) {
                    // When both exist, the newer getTime wins: GPS at 1000 ms and network at 2000
                    // ms reports network, and equal times also pick network.
                    if(gpsLoc.getTime() > netLoc.getTime()) {
                        callback.onLocation(gpsLoc);
                    } else {callback.onLocation(netLoc);}
                    return;
                } else if(gpsLoc != null) {
                    callback.onLocation(gpsLoc);
                    return;
                } else if(netLoc != null) {callback.onLocation(netLoc); return;}
            }
            // Reached when neither provider had a cached location.
            callback.onLocation(null);
        }
    }

    public boolean requestLocation(Context context, LocationCallback callback) {
        this.callback = callback;
        this.context = context;
        // The manager is fetched once and reused on later calls.
        if(locationManager == null) locationManager = (LocationManager) context.getSystemService(android.content.Context.LOCATION_SERVICE);

        // Exceptions will be thrown if provider is not permitted.
        try { gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER); } catch(Exception ex) {}
        try { networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER); } catch(Exception ex) {}

        // Returns false only when both providers are off; nothing is registered and the callback
        // is never called.
        if(!gpsEnabled && !networkEnabled) {
            return false;
        }
        // Without either location permission this still returns true but registers nothing and
        // starts no timer, so the callback is not called.
        if (ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // TODO: Consider calling
            //    Activity#requestPermissions
            // here to request the missing permissions, and then overriding
            //   public void onRequestPermissionsResult(int requestCode, String[] permissions,
            //                                          int[] grantResults)
            // to handle the case where the user grants the permission. See the documentation
            // for Activity#requestPermissions for more details.
            return true;
        }
        // A minTime and minDistance of 0 ask for updates as often as the provider delivers them.
        if(gpsEnabled) locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, gpsListener);
        if(networkEnabled) locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, networkListener);

        timeoutTimer = new Timer();
        // On timeout the callback runs on the Timer's own background thread, not the caller's.
        timeoutTimer.schedule(new LocationTimeoutTask(), 20000);
        return true;
    }
}
