package com.synera.cards.client.utils;

import android.location.Location;

import androidx.annotation.NonNull;

import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;

/**
 * Location updates of MyLocationManager: each fix is saved where UTIL.getLat/getLon read it and
 * passed to the manager's listener.
 */
public class LocationUpdateCallback extends LocationCallback {
    public final MyLocationManager manager;

    public LocationUpdateCallback(MyLocationManager manager) {
        this.manager = manager;
    }

    @Override
    public void onLocationResult(@NonNull LocationResult result) {
        Location location = result.getLastLocation();
        if (location == null) {
            manager.listener.onLocationUnavailable();
            return;
        }
        UTIL.setLocation(manager.context, location.getLatitude(), location.getLongitude());
        manager.listener.onLocationUpdate(location.getLatitude(), location.getLongitude());
    }

    @Override
    public void onLocationAvailability(@NonNull LocationAvailability availability) {
        if (!availability.isLocationAvailable()) {
            manager.listener.onLocationUnavailable();
        }
    }
}
