package com.pingan.pad.skyeye.data;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Started through the provider's start_location: takes the device's last known location (GPS,
 * then network, then passive) once, keeps it in SkyEyeConfig.lastLocation and records it with
 * SkyEyeAgent.trackLocation. Without a location permission it records nothing.
 */
final class LocationTracker {

    private static LocationTracker instance;

    private LocationTracker(Context context) {
        if (context == null || !(DataHelper.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                || DataHelper.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION))) {
            return;
        }
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (manager == null) {
                return;
            }
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER,
                    LocationManager.PASSIVE_PROVIDER}) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null) {
                    SkyEyeConfig.lastLocation = location;
                    SkyEyeAgent.trackLocation(context, location.getLongitude(), location.getLatitude(), location.getTime());
                    return;
                }
            }
        } catch (Throwable e) {
            DebugLog.logError(e);
        }
    }

    static synchronized LocationTracker getInstance() {
        if (instance == null) {
            instance = new LocationTracker(SkyEyeConfig.appContext);
        }
        return instance;
    }
}
