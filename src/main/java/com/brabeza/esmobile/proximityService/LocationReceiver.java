/*
 * Handles the location broadcasts delivered through the PendingIntent that CurrentLocation
 * registers. Each one pushes proximity settings for every stored device and then reports the
 * phone's home zone. onReceive first calls sendMobilePropertiesCommand, which loads all DeviceInfo
 * records and sends each device a prox command and its setpoints. Only after that does it read the
 * Location extra and pass it to updateFields. updateFields reads the home point from the private
 * "mobileStatus" file, computes distance and zone, sends the result over XMPP and rewrites the
 * file via updateProximityFile, in the same format CurrentLocationService uses.
 */
package com.brabeza.esmobile.proximityService;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.preference.PreferenceManager;
import android.util.Log;

import com.brabeza.esmobile.model.DeviceInfo;
import com.brabeza.esmobile.utils.DeviceInfoController;
import com.brabeza.esmobile.utils.PropertyString;
import com.brabeza.esmobile.utils.XMPPCommand;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.List;

public class LocationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Runs on every broadcast, even one that carries no location. It sits outside any try, so
        // a non-numeric setpoint throws NumberFormatException out of onReceive before the location
        // is handled.
        sendMobilePropertiesCommand(context);
        // PendingIntent-based updates carry the fix in the extras under this key. An intent
        // without that entry gives null, and the location step is skipped.
        Location location = (Location) intent.getExtras().get(
                "com.google.android.location.LOCATION");
        if (location != null) {
            Log.d("com.brabeza.cur",
                    "location: " + location.toString());
            updateFields(context, location);
        }
    }

    /**
     * Returns the sent message, or "" if "mobileStatus" does not exist or anything in the try
     * throws. For example, an empty maxRadius makes parseInt fail. Failures are logged under the
     * "com.brabeza.prox" tag.
     */
    private String updateFields(Context activity, Location currentLocation) {
        File f = activity.getFileStreamPath("mobileStatus");
        String msgTxt = "";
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
            // Each line reassigns all six values, so only the values from the file's last line are
            // used.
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
            // Null when the preference is unset; it then shows up as "null" in both the message
            // and the file.
            String mobileID = sharedPref.getString("pref_mobileID", null);
            int maxRadiusI = Integer.parseInt(maxRadius);

            Location homeLocation = new Location("Home");
            homeLocation.setLatitude(Double.parseDouble(homeLocationLat));
            homeLocation.setLongitude(Double.parseDouble(homeLocationLng));

            float distance = homeLocation.distanceTo(currentLocation);

            // Zone is the distance from home in thirds of the maximum radius, capped at 3
            int zone = (int) distance;
            // The step is maxRadiusI / 3 in integer arithmetic. For maxRadius 300 the step is 100,
            // so 250 m gives zone 2 and 420 m gives 4, which is capped to 3. A maxRadius from 0 to
            // 2 gives a step of 0, so zone is set to 0 rather than dividing by zero.
            if (maxRadiusI / 3 == 0) {
                zone = 0;
            } else {
                zone = (zone) / (maxRadiusI / 3);
            }
            if (zone > 3) {
                zone = 3;
            }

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

            // Sent before the file is rewritten, so an exception here skips updateProximityFile.
            command.sendCommand(activity, homeLocationString);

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
     * Truncates and rewrites "mobileStatus" as one line of comma-joined key=value pairs in a fixed
     * order, ending with id and no trailing newline. updateFields reads neither zone nor
     * currentLocationRadius back. Errors are printed, not rethrown.
     */
    public void updateProximityFile(Context context, String name, String autoenable,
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

    /**
     * Worked example: setpoints heat 68, cool 76, max 85 and min 60 give {heathome=68.0F,
     * coolaway=85.0F, coolhome=76.0F, heataway=60.0F}, so max maps to coolaway and min to
     * heataway. Because each value goes through Integer.parseInt before ".0F" is appended, only
     * whole-number strings are accepted, and "68.5" throws.
     */
    private void sendMobileProximitySettingCommand(DeviceInfo deviceInfo, Context activity) {

        int heaterHome = Integer.parseInt(deviceInfo
                .getProximitySetpointHeat());
        int coolerHome = Integer.parseInt(deviceInfo
                .getProximitySetpointCool());
        int coolerAway = Integer.parseInt(deviceInfo
                .getProximitySetpointMax());
        int heaterAway = Integer.parseInt(deviceInfo
                .getProximitySetpointMin());

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(activity);
        String mobileID = sharedPref.getString("pref_mobileID", null);

        String mobileProximitySettingString = "{";
        mobileProximitySettingString = mobileProximitySettingString + "heathome=" + heaterHome + ".0F, ";
        mobileProximitySettingString = mobileProximitySettingString + "coolaway=" + coolerAway + ".0F, ";
        mobileProximitySettingString = mobileProximitySettingString + "coolhome=" + coolerHome + ".0F, ";
        mobileProximitySettingString = mobileProximitySettingString + "heataway=" + heaterAway + ".0F";
        mobileProximitySettingString = mobileProximitySettingString + "}";

        XMPPCommand command = new XMPPCommand();
        // Two commands go to the device's id, in this order: first the prox flag from
        // getIsMobileProx().toString(), then the setpoints tagged with this phone's mobileID.
        command.sendCommand(activity, "prox " + deviceInfo.getIsMobileProx().toString(), deviceInfo.getDeviceId());
        command.sendCommand(activity, "setmobilesetpoints " + mobileID + " " + mobileProximitySettingString,
                deviceInfo.getDeviceId());
    }

    void sendMobilePropertiesCommand(Context activity) {
        DeviceInfoController deviceInfoController = new DeviceInfoController(activity);
        List<DeviceInfo> deviceInfoList = deviceInfoController.getAllDeviceInfos();
        // The size check only skips a loop that would run zero times anyway. Devices are handled
        // in list order, and an exception from one device stops the rest.
        if (deviceInfoList.size() > 0) {
            for (int i = 0; i < deviceInfoList.size(); i++) {
                DeviceInfo deviceInfo = deviceInfoList.get(i);
                sendMobileProximitySettingCommand(deviceInfo, activity);
            }
        }
    }

}
