/*
 * Gets device location through the fused provider and reports it to one listener, either as a
 * single fix or as repeated updates. Both entry points first require fine or coarse permission and
 * an enabled GPS or network provider; if either check fails, onLocationUnavailable is called
 * instead. Repeated updates go through a LocationUpdateCallback built with this instance and
 * arrive on the main looper. requestingUpdates keeps start and stop paired: a second start, or a
 * stop before any start, only logs.
 */
package com.synera.cards.client.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.Priority;

public class MyLocationManager {
    private static final String TAG = "MyLocationManager";

    public interface LocationCallbackListener {
        void onLocationUpdate(double latitude, double longitude);
        void onLocationUnavailable();
    }

    public final Context context;
    public final FusedLocationProviderClient locationClient;
    /**
     * Receives exactly one callback per getSingleCurrentLocation call, on whichever path runs.
     */
    public final LocationCallbackListener listener;

    /**
     * Replaced on each successful start; stop passes this same object back to
     * removeLocationUpdates.
     */
    public LocationUpdateCallback locationCallback;

    public boolean requestingUpdates = false;

    public MyLocationManager(@NonNull Context context, @NonNull LocationCallbackListener listener) {
        this.context = context;
        this.listener = listener;
        this.locationClient = LocationServices.getFusedLocationProviderClient(context);
    }

    @SuppressLint("MissingPermission")
    public void getSingleCurrentLocation() {
        boolean hasFinePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;

        boolean hasCoarsePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;

        if (!hasFinePermission && !hasCoarsePermission) {
            Log.e(TAG, "Location permission not granted.");
            listener.onLocationUnavailable();
            return;
        }

        if (!isLocationEnabled()) {
            Log.w(TAG, "Location services are disabled.");
            listener.onLocationUnavailable();
            return;
        }

        // The null cancellation token means this request cannot be cancelled. A successful task
        // may still carry a null location, which is reported as unavailable.
        locationClient.getCurrentLocation(Priority.PRIORITY_HIGH_ACCURACY, null)
                .addOnSuccessListener(location -> {
                    if (location != null) {
                        listener.onLocationUpdate(location.getLatitude(), location.getLongitude());
                    } else {
                        Log.w(TAG, "Current location is null.");
                        listener.onLocationUnavailable();
                    }
                })
                .addOnFailureListener(error -> {
                    Log.e(TAG, "Failed to get current location.", error);
                    listener.onLocationUnavailable();
                });
    }

    /**
     * True when either GPS or network location is on; a missing system service counts as disabled.
     */
    public boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            Log.w(TAG, "LocationManager is not available.");
            return false;
        }
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Needs an Activity context because a dialog must be attached to a window; any other context
     * only logs, and the user sees nothing.
     */
    public void openLocationSettingPage() {
        if (context instanceof Activity) {
            new AlertDialog.Builder(context)
                    .setTitle("Location Services Disabled")
                    .setMessage("Location is required for this feature. Please enable it in Settings.")
                    .setPositiveButton("Settings", (dialog, which) -> {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        context.startActivity(intent);
                    })
                    .setNegativeButton("Cancel", null)
                    .show();
        } else {
            Log.e(TAG, "Cannot open settings page from a non-Activity context.");
        }
    }

    @SuppressLint("MissingPermission")
    public void startLocationUpdates(long intervalMillis) {
        if (requestingUpdates) {
            Log.d(TAG, "Already requesting location updates.");
            return;
        }

        boolean hasFinePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;

        boolean hasCoarsePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;

        if (!hasFinePermission && !hasCoarsePermission) {
            Log.e(TAG, "Location permission not granted. Cannot start updates.");
            listener.onLocationUnavailable();
            return;
        }

        if (!isLocationEnabled()) {
            Log.w(TAG, "Location services are disabled. Cannot start updates.");
            listener.onLocationUnavailable();
            return;
        }

        LocationRequest locationRequest = new LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, intervalMillis)
                .setMinUpdateIntervalMillis(intervalMillis / 2)
                .build();

        locationCallback = new LocationUpdateCallback(this);

        locationClient.requestLocationUpdates(locationRequest, locationCallback, Looper.getMainLooper());
        // Set only after the request is issued, so failed permission or service checks leave it
        // false and a later start can try again.
        requestingUpdates = true;
        Log.d(TAG, "Started location updates.");
    }

    public void stopLocationUpdates() {
        if (!requestingUpdates) {
            Log.d(TAG, "Not requesting updates, nothing to stop.");
            return;
        }
        locationClient.removeLocationUpdates(locationCallback);
        requestingUpdates = false;
        Log.d(TAG, "Stopped location updates.");
    }
}
