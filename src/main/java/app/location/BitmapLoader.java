package app.location;

import android.content.Context;

import com.synera.cards.client.utils.MyLocationManager;

import app.cards.CoordinateCallback;

/**
 * Asks once for the device's current position and hands it to the callback. Nothing is reported
 * without the location permission or with location services off.
 */
public final class BitmapLoader implements MyLocationManager.LocationCallbackListener {
    public final CoordinateCallback callback;
    public final MyLocationManager locationManager;

    public BitmapLoader(Context context, CoordinateCallback callback) {
        this.callback = callback;
        this.locationManager = new MyLocationManager(context, this);
    }

    public void requestLocation() {
        locationManager.getSingleCurrentLocation();
    }

    @Override
    public void onLocationUpdate(double latitude, double longitude) {
        callback.onPosition(latitude, longitude);
    }

    @Override
    public void onLocationUnavailable() {
    }
}
