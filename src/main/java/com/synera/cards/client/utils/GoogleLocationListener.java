/*
 * Receives Google Play services connection and location callbacks but keeps no state: the
 * constructor, the setters, reset and onConnected have empty bodies and discard their arguments.
 * Only a location change, a failed connection and a suspension do anything, and each writes one
 * error-level log line.
 */
package com.synera.cards.client.utils;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;

public class GoogleLocationListener implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    public GoogleLocationListener(MyLocationManager myLocationManager, Context context)
    {
    }

    public void setMode(short mode)
    {
    }
    public void setLocationClient(GoogleApiClient locationClient)
    {

    }

    public void setLocationRequest(LocationRequest locationRequest)
    {

    }

    public void reset()
    {

    }

    @Override
    public void onConnected(Bundle bundle) {

    }

    @Override
    public void onLocationChanged(Location location) {
        // The new location is neither read nor stored; only the fact of an update is logged.
        Log.e("", "Google play update location!");

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
            Log.e("location service", "Connection failed");
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // The cause code is not used.
        Log.e("location service", "Susspend");
    }
}
