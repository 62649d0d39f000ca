/*
 * Reads the one line of the private mobileStatus file through PropertyString to restore home
 * coordinates, the home radius and the slider, then waits for input. The location button takes the
 * last known GPS fix as home; releasing the slider rewrites the file through
 * LocationReceiver.updateProximityFile. The slider counts whole miles while the file holds
 * maxRadius in metres, so each read and save converts with METRES_PER_MILE.
 */
package com.brabeza.esmobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brabeza.esmobile.proximityService.LocationReceiver;
import com.brabeza.esmobile.utils.PropertyString;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Proximity tab: the phone's current location becomes home, and the slider sets the radius in
 * miles. Both are saved to the mobileStatus file that the location services and XMPPService read,
 * and isHasHome is set so that proximity can be turned on.
 */
public class ProximityActivity extends Activity {

	/**
	 * Statute mile in metres, used in both directions between slider miles and stored maxRadius
	 * metres.
	 */
	private static final double METRES_PER_MILE = 1609.344;

	private SeekBar proxSlider;
	private TextView mileageLabel;
	private String homeLat = "";
	private String homeLng = "";
	/**
	 * Accuracy of the home fix in whole metres, kept as text; "0" until a fix is taken or a saved
	 * value is read.
	 */
	private String homeRadius = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_proximity);
		proxSlider = (SeekBar) findViewById(R.id.proxSlider);
		mileageLabel = (TextView) findViewById(R.id.mileageLabel);
		readMobileStatus();
		proxSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				showMiles();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// homeLat is empty until a home location was taken or read, so moving the slider
				// before that saves nothing; the chosen radius is saved later together with the
				// location.
				if (!homeLat.isEmpty()) {
					saveMobileStatus();
				}
			}
		});
		findViewById(R.id.locationButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
				// getLastKnownLocation does not ask for a new fix; it is null when GPS has none
				// yet, which the dialog below reports.
				Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				if (location == null) {
					new AlertDialog.Builder(ProximityActivity.this)
							.setMessage("Your current location is not known yet. Please try again.")
							.setNegativeButton("OK", null).show();
					return;
				}
				homeLat = String.valueOf(location.getLatitude());
				homeLng = String.valueOf(location.getLongitude());
				// The fix's accuracy is truncated to whole metres and saved as the home radius,
				// e.g. 12.8 becomes "12".
				homeRadius = String.valueOf((int) location.getAccuracy());
				saveMobileStatus();
			}
		});
	}

	private int miles() {
		// Progress 0 still counts as 1 mile, so the label and the saved radius never reach zero.
		return Math.max(1, proxSlider.getProgress());
	}

	private void showMiles() {
		mileageLabel.setText(miles() + (miles() == 1 ? " mile" : " miles"));
	}

	private void readMobileStatus() {
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					openFileInput("mobileStatus")));
			String line = reader.readLine();
			reader.close();
			PropertyString property = new PropertyString();
			homeLat = property.getProperty("homeLocationLat", line);
			homeLng = property.getProperty("homeLocationLng", line);
			homeRadius = property.getProperty("homeLocationRadius", line);
			// Stored metres back to miles, rounded: 1609 gives 1, 8047 gives 5. A missing file or
			// key throws and lands in the catch, leaving the slider where it was.
			proxSlider.setProgress((int) Math.round(Integer.parseInt(
					property.getProperty("maxRadius", line)) / METRES_PER_MILE));
		} catch (Exception e) {
			// nothing saved yet
		}
		// Runs after a failed read too, so the label shows at least "1 mile".
		showMiles();
	}

	private void saveMobileStatus() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		String mobileID = preferences.getString("pref_mobileID", null);
		// Miles to metres, rounded: 5 miles is 8046.72 and is saved as "8047", which reads back as
		// 5.
		String maxRadius = String.valueOf((int) Math.round(miles() * METRES_PER_MILE));
		new LocationReceiver().updateProximityFile(this, mobileID, "true", maxRadius, 0,
				homeRadius, homeLat, homeLng, 0, mobileID);
		preferences.edit().putBoolean("isHasHome", true).commit();
		showMiles();
	}
}
