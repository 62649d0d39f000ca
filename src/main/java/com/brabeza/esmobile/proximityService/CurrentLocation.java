package com.brabeza.esmobile.proximityService;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;

/**
 * Once connected, location updates go as broadcasts to LocationReceiver rather than to
 * onLocationChanged, so the fix is handled there.
 */
public class CurrentLocation
        implements GooglePlayServicesClient.ConnectionCallbacks,
        GooglePlayServicesClient.OnConnectionFailedListener,
        LocationListener {
    private Activity activity;

    private LocationRequest mLocationRequest;

    private LocationClient mLocationClient;

    /*
     * Define a request code to send to Google Play services This code is
     * returned in Activity.onActivityResult
     */
    private final static int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;

    public CurrentLocation(Activity activity) {
        this.activity = activity;
        // Create the LocationRequest object
        mLocationRequest = LocationRequest.create();
        // Use high accuracy
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Set the update interval to 5 seconds
        mLocationRequest.setInterval(5000);
        // Set the fastest update interval to 1 hour
        mLocationRequest.setFastestInterval(3600000);
        /*
         * Create a new location client, using the enclosing class to handle
         * callbacks.
         */
        mLocationClient = new LocationClient(activity, this, this);
        // Connecting is asynchronous. The request is only registered later, in onConnected, and
        // onConnectionFailed runs instead if the client cannot connect.
        mLocationClient.connect();
    }

    @Override
    public void onLocationChanged(Location location) {

        Log.d("com.brabeza.cur",
                "onLocationChanged:" + location.getLongitude() + ":"
                        + location.getLatitude());

    }

    public void onProviderDisabled(String provider) {

    }

    public void onProviderEnabled(String provider) {

    }

    public void onStatusChanged(String provider, int status,
                                Bundle extras) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // A resolvable failure opens a Play services screen. Its result comes back to the
        // activity's onActivityResult with request code 9000.
        if (connectionResult.hasResolution()) {
            try {
                // Start an Activity that tries to resolve the error
                connectionResult.startResolutionForResult(activity,
                        CONNECTION_FAILURE_RESOLUTION_REQUEST);
                /*
                 * Thrown if Google Play services canceled the original
                 * PendingIntent
                 */
            } catch (IntentSender.SendIntentException e) {
                // Log the error
                e.printStackTrace();
            }
        } else {
            /*
             * If no resolution is available, log the error.
             */
            Log.e("com.brabeza.cur",
                    "Error: " + connectionResult.toString());
        }

    }

    @Override
    public void onConnected(Bundle arg0) {

        // Drops any listener-based registration for this object, so only the PendingIntent route
        // below delivers updates.
        mLocationClient.removeLocationUpdates(this);

        Intent intent = new Intent(activity, LocationReceiver.class);

        // FLAG_CANCEL_CURRENT cancels any earlier PendingIntent with request code 14872 for this
        // receiver, so updates registered through that older one stop arriving.
        PendingIntent locationIntent = PendingIntent.getBroadcast(activity,
                14872, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        mLocationClient.requestLocationUpdates(mLocationRequest, locationIntent);
    }

    @Override
    public void onDisconnected() {

    }

}
