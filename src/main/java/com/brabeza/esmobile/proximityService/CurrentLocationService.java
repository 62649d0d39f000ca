/*
 * Tracks the device's location through a Google Play services LocationClient. On each fix it turns
 * the distance from a stored home point into a zone, sends that zone as an XMPP command and saves
 * it. The constructor builds the request and starts connecting, and onConnected then registers
 * this object as the listener, so fixes reach onLocationChanged only after a successful
 * connection. onLocationChanged hands each fix to updateFields, which reads the home settings from
 * the private file "mobileStatus", computes distance and zone, sends the message and rewrites the
 * file through updateProximityFile. A failed connection either starts the resolution flow on the
 * activity or is logged.
 */
package com.brabeza.esmobile.proximityService;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.brabeza.esmobile.utils.PropertyString;
import com.brabeza.esmobile.utils.XMPPCommand;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class CurrentLocationService
        implements GooglePlayServicesClient.ConnectionCallbacks,
        GooglePlayServicesClient.OnConnectionFailedListener,
        LocationListener {

    /**
     * Serves as the Context for the client and for file and preference access, and as the activity
     * that starts connection-failure resolution.
     */
    private Activity activity;

    private LocationRequest mLocationRequest;

    private LocationClient mLocationClient;

    /*
     * Define a request code to send to Google Play services This code is
     * returned in Activity.onActivityResult
     */
    private final static int CONNECTION_FAILURE_RESOLUTION_REQUEST = 9000;

    /**
     * The request is fully configured before connect() is called, so it is ready when onConnected
     * uses it. Connecting is asynchronous, and no fixes arrive until onConnected has run.
     */
    public CurrentLocationService(Activity activity) {
        this.activity = activity;
        // Create the LocationRequest object
        mLocationRequest = LocationRequest.create();
        // Use high accuracy
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Set the update interval to 5 seconds
        mLocationRequest.setInterval(5000);
        // Set the fastest update interval to 10 seconds
        mLocationRequest.setFastestInterval(10000);
        // Set the smallest displacement (in meters) between location changes
        mLocationRequest.setSmallestDisplacement(100f);

        /*
         * Create a new location client, using the enclosing class to handle
         * callbacks.
         */
        mLocationClient = new LocationClient(activity, this, this);
        mLocationClient.connect();
    }

    @Override
    public void onLocationChanged(Location location) {

        Log.d("com.brabeza.cur",
                "onLocationChanged: CurrentLocationService, " + location.getLongitude() + ":" + location.getLatitude());
        // updateFields catches and logs its own failures, so a missing or malformed settings file
        // does not throw out of this callback.
        updateFields(activity, location);
    }

    /**
     * These provider and status callbacks are empty; nothing here reacts to provider or status
     * changes.
     */
    public void onProviderDisabled(String provider) {

    }

    public void onProviderEnabled(String provider) {

    }

    public void onStatusChanged(String provider, int status,
                                Bundle extras) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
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

        // Removing first clears any earlier registration of this listener, so a reconnect leaves
        // it registered once, with the current mLocationRequest.
        mLocationClient.removeLocationUpdates(this);

        mLocationClient.requestLocationUpdates(mLocationRequest, this);
    }

    @Override
    public void onDisconnected() {

    }

    /**
     * Returns the message that was sent, or "" when the file is missing or any step inside the try
     * throws. The file must hold numeric maxRadius, homeLocationLat and homeLocationLng values. An
     * empty or non-numeric one makes parsing throw, which is logged, and then nothing is sent or
     * rewritten.
     */
    private String updateFields(Context activity, Location currentLocation) {
        File f = activity.getFileStreamPath("mobileStatus");
        String msgTxt = "";
        // Without stored settings there is no home point, so nothing is computed, sent or written.
        if (!f.exists()) {
            return msgTxt;
        }
        try {
            PropertyString mobilePref = new PropertyString();
            FileInputStream fis;
            fis = activity.openFileInput("mobileStatus");

            InputStreamReader inputStreamReader = new InputStreamReader(fis);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String name = "";
            String autoenable = "";
            String maxRadius = "";
            String homeLocationLat = "";
            String homeLocationLng = "";
            String homeLocationRadius = "";
            String line;
            // Every line reassigns all six values, so only the last line's values survive.
            // updateProximityFile writes the file as a single comma-separated line of key=value
            // pairs.
            while ((line = bufferedReader.readLine()) != null) {
                name = mobilePref.getProperty("name", line);
                autoenable = mobilePref.getProperty("autoenable", line);
                maxRadius = mobilePref.getProperty("maxRadius", line);
                homeLocationLat = mobilePref.getProperty("homeLocationLat", line);
                homeLocationLng = mobilePref.getProperty("homeLocationLng", line);
                homeLocationRadius = mobilePref.getProperty("homeLocationRadius", line);
            }
            bufferedReader.close();

            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity);
            // An unset preference gives null, which the string concatenation below writes as the
            // text "null".
            String mobileID = sharedPref.getString("pref_mobileID", null);
            int maxRadiusI = Integer.parseInt(maxRadius);

            Location homeLocation = new Location("Home");
            homeLocation.setLatitude(Double.parseDouble(homeLocationLat));
            homeLocation.setLongitude(Double.parseDouble(homeLocationLng));

            // distanceTo returns metres as a float. The value is truncated to int both for the
            // zone and for the reported radius.
            float distance = homeLocation.distanceTo(currentLocation);

            // Zone is the distance from home in thirds of the maximum radius, capped at 3
            int zone = (int) distance;
            // Worked example: with maxRadius 900 the step is 300, so 650 m gives zone 2 and 1300 m
            // gives 4, which is capped to 3. With maxRadius from 0 to 2, integer division makes
            // the step 0, so zone is forced to 0 instead of dividing by zero.
            if (maxRadiusI / 3 == 0) {
                zone = 0;
            } else {
                zone = (zone) / (maxRadiusI / 3);
            }
            if (zone > 3) {
                zone = 3;
            }

            // With distance 650, maxRadius 900, autoenable "true" and mobileID "m1", this builds
            // {radius=650, zone=2, name=m1, autoenable=true, radius.max=900, id=m1}. Both name and
            // id carry mobileID, while the name read from the file only goes back into the file.
            String homeLocationString = "{";
            homeLocationString = homeLocationString + "radius=" + (int) distance + ", ";
            homeLocationString = homeLocationString + "zone=" + zone + ", ";
            homeLocationString = homeLocationString + "name=" + mobileID + ", ";
            homeLocationString = homeLocationString + "autoenable=" + autoenable + ", ";
            homeLocationString = homeLocationString + "radius.max=" + maxRadiusI + ", ";
            homeLocationString = homeLocationString + "id=" + mobileID;

            homeLocationString = homeLocationString + "}";

            msgTxt = homeLocationString;

            XMPPCommand command = new XMPPCommand();

            // The command is sent before the file is rewritten, so if sending throws, the catch
            // skips updateProximityFile and the stored values stay as they were.
            command.sendCommand(activity, homeLocationString);

            // maxRadius is written back as the original string rather than the parsed int,
            // together with the new zone and the truncated distance.
            updateProximityFile(activity, name, autoenable, maxRadius, zone,
                    homeLocationRadius, homeLocationLat, homeLocationLng,
                    (int) distance, mobileID);
            return msgTxt;

        } catch (Exception e) {
            Log.d("com.brabeza.prox", Log.getStackTraceString(e));
        }
        return msgTxt;
    }

    /**
     * Opening with MODE_PRIVATE replaces the whole "mobileStatus" file rather than appending to
     * it. Keys go out in a fixed order on one line, with commas between pairs and no trailing
     * newline, which is the form updateFields reads back. zone and currentLocationRadius are
     * stored, but updateFields reads neither. Errors are printed, not rethrown.
     */
    void updateProximityFile(Context context, String name, String autoenable,
                             String maxRadius, int zone, String homeLocationRadius, String homelatitude,
                             String homeLongitude, int currentLocationRadius, String mobileID) {

        FileOutputStream outputStream;

        try {
            outputStream = context.openFileOutput("mobileStatus", Context.MODE_PRIVATE);

            OutputStreamWriter outputStreamWriter = new OutputStreamWriter(outputStream);
            BufferedWriter bufferedWriter = new BufferedWriter(outputStreamWriter);

            bufferedWriter.write("name=" + name + ",");
            bufferedWriter.write("autoenable=" + autoenable + ",");
            bufferedWriter.write("maxRadius=" + maxRadius + ",");
            bufferedWriter.write("zone=" + zone + ",");
            bufferedWriter.write("homeLocationRadius=" + homeLocationRadius + ",");
            bufferedWriter.write("homeLocationLat=" + homelatitude + ",");
            bufferedWriter.write("homeLocationLng=" + homeLongitude + ",");
            bufferedWriter.write("currentLocationRadius=" + currentLocationRadius + ",");
            bufferedWriter.write("id=" + mobileID);
            bufferedWriter.flush();
            bufferedWriter.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
