package com.brabeza.esmobile;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brabeza.esmobile.model.DeviceInfo;
import com.brabeza.esmobile.model.Thermostat;
import com.brabeza.esmobile.utils.DeviceInfoController;
import com.brabeza.esmobile.utils.XMPPCommand;

/**
 * Proximity Temperature Settings Activity Screen
 * 
 */
public class ProximityTempSettingsActivity extends Activity {

	public int CHTemp;
	public int CATemp;
	public int HHTemp;
	public int HATemp;

	private DeviceInfoController deviceInfoController;
	private DeviceInfo deviceInfo;
	private String thermostatID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_proximity_temp_settings);

		// Add listener for all four sliders.
		addListener((SeekBar) findViewById(R.id.coolingComfortableSlider),
				(TextView) findViewById(R.id.coolingComfortableLabel),
				"coolingHomeTemp");

		addListener((SeekBar) findViewById(R.id.coolingEnergySlider),
				(TextView) findViewById(R.id.coolingEnergyLabel),
				"coolingAwayTemp");

		addListener((SeekBar) findViewById(R.id.heatingComfortableSlider),
				(TextView) findViewById(R.id.heatingComfortableLabel),
				"heatingHomeTemp");

		addListener((SeekBar) findViewById(R.id.heatingEnergySlider),
				(TextView) findViewById(R.id.heatingEnergyLabel),
				"heatingAwayTemp");

		// Set proper title to the tab bar.
		TextView tabBarTitle = (TextView) findViewById(R.id.tabBartitle);

		Intent intent = getIntent();
		tabBarTitle.setText(intent
				.getStringExtra("name"));

		// Save thermostat ID for sending out XMPP message
		thermostatID = intent
				.getStringExtra("thermostatID");

		// A missing "demo" extra parses as false, so the screen runs against stored device data
		// unless "true" is passed explicitly.
		boolean isDemo = Boolean.parseBoolean(intent.getStringExtra("demo"));

		// Get the device information from DeviceInfoController
		if (!isDemo) {
			deviceInfoController = new DeviceInfoController(this);
			// deviceInfo stays null in demo mode or when no row matches thermostatID;
			// setupProximitySettingValue then falls back to the defaults.
			deviceInfo = deviceInfoController.getDeviceInfo(thermostatID);
			// An unmatched id gives an empty DeviceInfo, without a device id.
			if (deviceInfo.getDeviceId() == null) {
				deviceInfo = null;
			}
		}

		// Read all available Proxmity Temperature Settings information from
		// Memory
		setupProximitySettingUI();

	}

	/**
	 * In non-demo mode this re-reads from the same deviceInfo object that onPause wrote into, so
	 * returning to the screen shows the values last saved.
	 */
	@Override
	public void onResume() {
		super.onResume();
		boolean isDemo = Boolean.parseBoolean(getIntent().getStringExtra(
				"demo"));
		if (!isDemo) {
			// Read all available Proxmity Temperature Settings information from
			// Memory
			setupProximitySettingUI();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		boolean isDemo = Boolean.parseBoolean(getIntent().getStringExtra(
				"demo"));
		// Saving and sending happen on every pause, even when no slider moved. Demo mode has no
		// controller or device to write to.
		if (!isDemo) {
			// Update Proximity Temperature Settings from the UI
			updateProximitySettingValue();
		}
	}

	/**
	 * Add Progress bar Listener; the label shows the slider value offset by 60
	 * degrees.
	 */
	private void addListener(final SeekBar seek, final TextView label,
			final String name) {
		seek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Slider progress 0 means 60°, so the displayed range is 60 plus the slider's max.
				// For example, progress 16 shows "76°".
				int value = progress + Thermostat.TEMP_MIN;
				label.setText(value + "°");

			}

		});
	}

	/**
	 * Proximity Temperature Settings presented by degree sign '°'
	 */
	private String getTempDegreeString(int temp) {
		return temp + "°";
	}

	/**
	 * Read all available Proxmity Temperature Settings information from Memory
	 */
	private void setupProximitySettingUI() {

		// Read All Proximity settings information from the memory.
		setupProximitySettingValue();

		final TextView coolingComfortableLabel = (TextView) findViewById(R.id.coolingComfortableLabel);
		final TextView coolingEnergyLabel = (TextView) findViewById(R.id.coolingEnergyLabel);
		final TextView heatingComfortableLabel = (TextView) findViewById(R.id.heatingComfortableLabel);
		final TextView heatingEnergyLabel = (TextView) findViewById(R.id.heatingEnergyLabel);

		// Update labels regarding to the latest available values
		coolingComfortableLabel.setText(getTempDegreeString(CHTemp));
		coolingEnergyLabel.setText(getTempDegreeString(CATemp));
		heatingComfortableLabel.setText(getTempDegreeString(HHTemp));
		heatingEnergyLabel.setText(getTempDegreeString(HATemp));

	}

	/**
	 * Read All Proximity settings information from the memory. If any old data,
	 * update it.
	 */
	private void setupProximitySettingValue() {
		// Non-null deviceInfo requires all four setpoints to be integer strings, because
		// Integer.parseInt throws on null or non-numeric text.
		if (deviceInfo != null) {

			final SeekBar heatingEnergySlider = (SeekBar) findViewById(R.id.heatingEnergySlider);
			final SeekBar coolingEnergySlider = (SeekBar) findViewById(R.id.coolingEnergySlider);
			final SeekBar heatingComfortableSlider = (SeekBar) findViewById(R.id.heatingComfortableSlider);
			final SeekBar coolingComfortableSlider = (SeekBar) findViewById(R.id.coolingComfortableSlider);

			// Heat Away
			String heatawayString = deviceInfo
					.getProximitySetpointMin();
			HATemp = Integer.parseInt(heatawayString);
			// This is the inverse of the +60 label offset: 72° stored becomes progress 12.
			// setProgress fires the listener only if the value changes, so the labels are also set
			// explicitly afterwards.
			heatingEnergySlider.setProgress(HATemp - Thermostat.TEMP_MIN);

			// Cool Away
			String coolawayString = deviceInfo
					.getProximitySetpointMax();
			// Max holds the cooling away temperature and Min holds the heating away temperature.
			// updateProximitySettingTBL writes them back with the same mapping.
			CATemp = Integer.parseInt(coolawayString);
			coolingEnergySlider.setProgress(CATemp - Thermostat.TEMP_MIN);

			// Heat Home
			String heathomeString = deviceInfo
					.getProximitySetpointHeat();
			HHTemp = Integer.parseInt(heathomeString);
			heatingComfortableSlider.setProgress(HHTemp - Thermostat.TEMP_MIN);

			// Cool Home
			String coolhomeString = deviceInfo
					.getProximitySetpointCool();
			CHTemp = Integer.parseInt(coolhomeString);
			coolingComfortableSlider.setProgress(CHTemp - Thermostat.TEMP_MIN);
		} else {

			// Initialize the value if setting never been set.
			CHTemp = 76;
			CATemp = 80;
			HHTemp = 76;
			HATemp = 72;
		}
	}

	/**
	 * Update Proximity Temperature Settings from the UI
	 */
	private void updateProximitySettingValue() {
		// Find UI elements
		final SeekBar coolingComfortableSlider = (SeekBar) findViewById(R.id.coolingComfortableSlider);
		final SeekBar heatingComfortableSlider = (SeekBar) findViewById(R.id.heatingComfortableSlider);
		final SeekBar coolingEnergySlider = (SeekBar) findViewById(R.id.coolingEnergySlider);
		final SeekBar heatingEnergySlider = (SeekBar) findViewById(R.id.heatingEnergySlider);

		// The order is read sliders, store to the database, then send. The command therefore
		// carries exactly what was persisted.
		CHTemp = coolingComfortableSlider.getProgress() + Thermostat.TEMP_MIN;
		HHTemp = heatingComfortableSlider.getProgress() + Thermostat.TEMP_MIN;
		CATemp = coolingEnergySlider.getProgress() + Thermostat.TEMP_MIN;
		HATemp = heatingEnergySlider.getProgress() + Thermostat.TEMP_MIN;

		// Update and store the information to database
		updateProximitySettingTBL();

		// Send Proximity Temperature Setting commands
		sendMobileProximitySettingCommand();

	}

	/**
	 * Update and store the information to database
	 */
	private void updateProximitySettingTBL() {
		// Without a stored row there is nothing to update; the command is still sent.
		if (deviceInfo == null) {
			return;
		}
		deviceInfo.setProximitySetpointCool(String
				.valueOf(CHTemp));
		deviceInfo.setProximitySetpointHeat(String
				.valueOf(HHTemp));
		deviceInfo
				.setProximitySetpointMin(String.valueOf(HATemp));
		deviceInfo
				.setProximitySetpointMax(String.valueOf(CATemp));
		deviceInfoController.updateDeviceInfo(deviceInfo);
	}
	
	/**
	 * Send Proximity Temperature Setting commands
	 */
	private void sendMobileProximitySettingCommand(){
		XMPPCommand xmppCommand = new XMPPCommand();
		
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(this);
		// If no mobile ID was ever stored, string concatenation puts the text "null" into the
		// command.
		String mobileID = prefs.getString("pref_mobileID", null);
		
		// Build up the setpoint list string
		String message = "{";
		// With the defaults this builds "{heathome=76.0F, coolaway=80.0F, coolhome=76.0F,
		// heataway=72.0F}". Keys are listed in this fixed order, not in field order.
		message += "heathome=" + HHTemp + ".0F, ";
		message += "coolaway=" + CATemp + ".0F, ";
		message += "coolhome=" + CHTemp + ".0F, ";
		message += "heataway=" + HATemp + ".0F";
		message += "}";
		
		// Build the command string
		String command = "setmobilesetpoints " + mobileID + " "
				+ message;
		xmppCommand.sendCommand(this, command, thermostatID);
	}
}
