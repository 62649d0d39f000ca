/*
 * Lets the user edit one thermostat's awake and sleep settings: an on flag, a slider temperature
 * and a weather mode for each, all kept in a private app file named from the "id" intent extra.
 * When not in demo mode, onResume wires the sliders, reads that file line by line into the fields
 * and widgets, and redraws the toggles. onPause writes the same "Key: value" lines back. It also
 * writes "OFF" to a separate mode file when both flags are off. onCreate only sets the title and
 * the weather defaults, and warns when the device has no NFC adapter or NFC is disabled.
 */
package com.brabeza.esmobile;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brabeza.esmobile.model.Thermostat;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class NFCActivity extends Activity {

	/**
	 * True only when the "demo" extra is the text "true" in any letter case; a missing extra gives
	 * false, so loading and saving happen.
	 */
	private boolean demo;
	/**
	 * Each of these holds "off", "forecast" or "radar", cycled by the click handlers and restored
	 * by parseSetting.
	 */
	private String sleepWeatherString, awakeWeatherString;
	/**
	 * These hold the awake and sleep on/off state that is drawn by setupAwake and setupSleep and
	 * saved as "On:" and "SleepOn:".
	 */
	private boolean isAwakeToggleSwitch, isSleepToggleSwitch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nfc);
		TextView tabBarTitle = (TextView) findViewById(R.id.tabBartitle);
		Intent intent = getIntent();

		tabBarTitle.setText(intent.getStringExtra("name"));
		demo = Boolean.parseBoolean(intent.getStringExtra("demo"));

		NfcManager manager = (NfcManager) getBaseContext().getSystemService(
				NFC_SERVICE);

		NfcAdapter nfcAdapter = manager.getDefaultAdapter();

		// These defaults are set before onResume, so any weather line loaded from the file
		// replaces them.
		awakeWeatherString = "off";
		sleepWeatherString = "off";
		// The screen stays open after either warning; the dialog only informs the user.
		if (nfcAdapter == null) {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

			// Setting Dialog Title
			alertDialog.setTitle("NFC");

			// Setting Dialog Message
			alertDialog
					.setMessage("Your Android Device does not support with NFC feature.");

			// on pressing OK button
			alertDialog.setNegativeButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});

			// Showing Alert Message
			alertDialog.show();
		} else if (!nfcAdapter.isEnabled()) {
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

			// Setting Dialog Title
			alertDialog.setTitle("NFC");

			// Setting Dialog Message
			alertDialog
					.setMessage("Please turn on your NFC in the settings.");

			// On pressing OK button
			alertDialog.setNegativeButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// This clears the in-memory flags without redrawing the toggle images,
							// so a later save stores false for both.
							isAwakeToggleSwitch = false;
							isSleepToggleSwitch = false;
						}
					});

			// Showing Alert Message
			alertDialog.show();

		}

	}

	@Override
	public void onResume() {
		super.onResume();
		Intent intent = getIntent();
		// The flag is read again on each resume, so the choice between loading and skipping always
		// follows the current intent.
		demo = Boolean.parseBoolean(intent.getStringExtra("demo"));

		if(!demo)
		{
			// In demo mode no listeners are attached and no file is read, so the widgets keep
			// their layout defaults.
			setupNFC();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		
		if(!demo)
		{
			// Saving on every pause keeps the file matching what was last shown on screen.
			saveNFC();
		}
	}
	
	void saveNFC() {

		try {

			Intent intent = getIntent();
			// The file name is the prefix plus the id extra; a missing id gives the name
			// "nfcTagnull" through string concatenation.
			String nfcType = "nfcTag" + intent.getStringExtra("id");

			// MODE_PRIVATE replaces any earlier contents, so each save rewrites the whole settings
			// file.
			FileOutputStream fos = this.openFileOutput(nfcType,
					Context.MODE_PRIVATE);
			OutputStreamWriter osw = new OutputStreamWriter(fos);
			osw.write(constructPayload());
			osw.flush();
			osw.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Builds the text that getExistingSettings and parseSetting read back, one "Key: value" line
	 * per setting, and may also update the mode file as a side effect.
	 */
	private String constructPayload() {
		Intent intent = getIntent();
		
		SeekBar tempSlider = (SeekBar) findViewById(R.id.tempSlider);
		SeekBar sleeptempSlider = (SeekBar) findViewById(R.id.sleeptempSlider);

		String awakeToggleString,sleepToggleString;
		String payload = "";
		
		if(isAwakeToggleSwitch){
			awakeToggleString = "true";	
		}
		else
		{
			awakeToggleString = "false";
		}
		
		if(isSleepToggleSwitch){
			sleepToggleString = "true";	
		}
		else
		{
			sleepToggleString = "false";
		}
		
		payload += "On: " + awakeToggleString + "\n";
		// Slider progress is stored as an absolute temperature: progress 10 is written as 10 +
		// Thermostat.TEMP_MIN, and parseSetting subtracts TEMP_MIN again.
		payload += "Temp: " + Integer.toString(tempSlider.getProgress() + Thermostat.TEMP_MIN) + "\n";
		// The weather strings only ever hold off, forecast or radar here, so the Weather line is
		// written every time.
		if (!awakeWeatherString.isEmpty()) {
			payload += "Weather: " + awakeWeatherString + "\n";
		}
		payload += "SleepOn: " + sleepToggleString + "\n";
		payload += "SleepTemp: " + Integer.toString(sleeptempSlider.getProgress() + Thermostat.TEMP_MIN)
				+ "\n";
		if (!sleepWeatherString.isEmpty()) {
			payload += "SleepWeather: " + sleepWeatherString + "\n";
		}
		
		// The mode file is written only when both flags are off; otherwise it is left as it was.
		if(!isAwakeToggleSwitch && !isSleepToggleSwitch)
		{
			writeToModeFile("OFF", intent.getStringExtra("id"));
		}

		return payload;
	}

	/**
	 * Overwrites "nfcMode" plus the thermostat id with the single word passed in; errors are only
	 * printed.
	 */
	private void writeToModeFile(String mode, String thermostatID) {
		
		try 
		{

			FileOutputStream fos = this.openFileOutput("nfcMode" + thermostatID,
					Context.MODE_PRIVATE);
			OutputStreamWriter osw = new OutputStreamWriter(fos);
			osw.write(mode);
			osw.flush();
			osw.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The listeners are attached before loading, so setProgress calls made by parseSetting also
	 * refresh the temperature labels. The toggles are drawn last so they show the loaded flags.
	 */
	void setupNFC() {
		setUpViewListeners();
		getExistingSettings();
		setupToggle();
	}

	void setupToggle() {
		setupAwake();
		setupSleep();
	}

	void setupAwake() {
		ImageView toggleAwake = (ImageView) findViewById(R.id.awakeToggle);
		// Resetting to the default image first lets the same method both clear and set the toggle.
		toggleAwake.setImageResource(R.drawable.toggledefault);
		if (isAwakeToggleSwitch) {
			toggleAwake.setImageResource(R.drawable.toggleactive);
		}
	}

	void setupSleep() {
		ImageView toggleSleep = (ImageView) findViewById(R.id.sleepToggle);
		toggleSleep.setImageResource(R.drawable.toggledefault);
		if (isSleepToggleSwitch) {
			toggleSleep.setImageResource(R.drawable.toggleactive);
		}
	}

	private void setUpViewListeners() {

		final TextView tempLabel = (TextView) findViewById(R.id.tempLabel);
		SeekBar tempSlider = (SeekBar) findViewById(R.id.tempSlider);
		tempSlider
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					public void onProgressChanged(SeekBar seek, int value,
							boolean fromTouch) {
						// The label shows the absolute temperature, progress plus TEMP_MIN, always
						// with a Fahrenheit sign.
						int currentValue = value + Thermostat.TEMP_MIN;
						char unit = 'F';
						tempLabel.setText("Temperature "
								+ Integer.toString(currentValue) + "°" + unit);
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						// This callback fires only on a touch release, not on programmatic
						// setProgress, so loading settings never turns the awake flag on.
						isAwakeToggleSwitch = true;
						setupAwake();
					}
				});

		final TextView sleeptempLabel = (TextView) findViewById(R.id.sleeptempLabel);
		SeekBar sleeptempSlider = (SeekBar) findViewById(R.id.sleeptempSlider);
		sleeptempSlider
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					public void onProgressChanged(SeekBar seek, int value,
							boolean fromTouch) {
						int currentValue = value + Thermostat.TEMP_MIN;
						char unit = 'F';
						sleeptempLabel.setText("Temperature "
								+ Integer.toString(currentValue) + "°" + unit);
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						// Releasing the sleep slider after a drag turns the sleep setting on in
						// the same way.
						isSleepToggleSwitch = true;
						setupSleep();
					}
				});
	}

	/**
	 * Each click moves the mode one step through off, forecast, radar and back to off, updating
	 * the label and the button image; any other value is treated like radar and goes to off.
	 */
	public void awakeWeatherClicked(View v) {
		TextView weatherviewLabel = (TextView) findViewById(R.id.weatherviewLabel);
		ImageView awakeWeatherImageView = (ImageView) findViewById(R.id.weatherSliderContainer);

		if (awakeWeatherString.equals("off")) {
			awakeWeatherString = "forecast";
			weatherviewLabel.setText("weather forecast");
			awakeWeatherImageView.setImageResource(R.drawable.button_forecast);
		} else if (awakeWeatherString.equals("forecast")) {
			awakeWeatherString = "radar";
			weatherviewLabel.setText("weather radar");
			awakeWeatherImageView.setImageResource(R.drawable.button_radar);
		} else {
			awakeWeatherString = "off";
			weatherviewLabel.setText("");
			awakeWeatherImageView.setImageResource(R.drawable.button_off);
		}
	}

	public void sleepWeatherClicked(View v) {
		TextView sleepweatherviewLabel = (TextView) findViewById(R.id.sleepweatherviewLabel);
		ImageView sleepWeatherImageView = (ImageView) findViewById(R.id.sleepweatherSliderContainer);

		if (sleepWeatherString.equals("off")) {
			sleepWeatherString = "forecast";
			sleepweatherviewLabel.setText("weather forecast");
			sleepWeatherImageView.setImageResource(R.drawable.button_forecast);
		} else if (sleepWeatherString.equals("forecast")) {
			sleepWeatherString = "radar";
			sleepweatherviewLabel.setText("weather radar");
			sleepWeatherImageView.setImageResource(R.drawable.button_radar);
		} else {
			sleepWeatherString = "off";
			sleepweatherviewLabel.setText("");
			sleepWeatherImageView.setImageResource(R.drawable.button_off);
		}
	}

	/**
	 * Flips the sleep flag and redraws its toggle; the new value is only stored by the next save
	 * in onPause.
	 */
	public void sleepToggleClicked(View view) {

		if (isSleepToggleSwitch) {
			isSleepToggleSwitch = false;
		} else {
			isSleepToggleSwitch = true;
		}
		setupSleep();
	}

	public void awakeToggleClicked(View view) {
		if (isAwakeToggleSwitch) {
			isAwakeToggleSwitch = false;
		} else {
			isAwakeToggleSwitch = true;
		}
		setupAwake();
	}

	// get existing settings.
	private void getExistingSettings() {
		Intent intent = getIntent();
		
		// A missing file leaves the defaults from onCreate and the layout in place.
		File file = getBaseContext().getFileStreamPath("nfcTag" + intent.getStringExtra("id"));
		if (file.exists()) {
			try {
				FileInputStream fis = this.openFileInput("nfcTag" + intent.getStringExtra("id"));
				InputStreamReader isr = new InputStreamReader(fis);
				BufferedReader reader = new BufferedReader(isr);

				String line;

				while ((line = reader.readLine()) != null) {
					// Lines are applied in file order, so a key that appears twice takes its last
					// value.
					parseSetting(line);
				}
				// An exception from parseSetting, such as a non-numeric temperature, jumps to the
				// catch and skips the remaining lines.
				reader.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Matches each line by its key prefix; the substring offsets skip the key, colon and one
	 * space. For example, "Temp: 72" becomes substring "72", and the slider is set to 72 minus
	 * TEMP_MIN.
	 */
	private void parseSetting(String line) {
		Log.d("com.brabeza.comfo", "parseSetting:" + line);

		TextView weatherviewLabel = (TextView) findViewById(R.id.weatherviewLabel);
		ImageView awakeWeatherImageView = (ImageView) findViewById(R.id.weatherSliderContainer);

		TextView sleepweatherviewLabel = (TextView) findViewById(R.id.sleepweatherviewLabel);
		ImageView sleepWeatherImageView = (ImageView) findViewById(R.id.sleepweatherSliderContainer);

		// "SleepOn:" and "SleepWeather:" do not start with "On:" or "Weather:", so the earlier
		// checks never take the sleep lines.
		if (line.startsWith("On:")) {
			isAwakeToggleSwitch = false;
			// Any value containing "true" sets the flag; every other value leaves it false.
			if(line.substring(4).contains("true"))
			{
				isAwakeToggleSwitch = true;
			}
		} else if (line.startsWith("Temp:")) {
			SeekBar tempSlider = (SeekBar) findViewById(R.id.tempSlider);
			tempSlider.setProgress(Integer.parseInt(line.substring(6)) - Thermostat.TEMP_MIN);
		} else if (line.startsWith("Weather:")) {
			String onOff = line.substring(9);
			Log.d("com.brabeza.comfo", "SleepWeather:" + onOff);
			if (onOff.equals("off")) {
				awakeWeatherString = "off";
				weatherviewLabel.setText("");
				awakeWeatherImageView
						.setImageResource(R.drawable.button_off);
			} else if (onOff.equals("forecast")) {
				awakeWeatherString = "forecast";
				weatherviewLabel.setText("weather forecast");
				awakeWeatherImageView
						.setImageResource(R.drawable.button_forecast);
			} else {
				awakeWeatherString = "radar";
				weatherviewLabel.setText("weather radar");
				awakeWeatherImageView
						.setImageResource(R.drawable.button_radar);
			}
		} else if (line.startsWith("SleepOn:")) {
			isSleepToggleSwitch = false;
			if(line.substring(9).contains("true"))
			{
				isSleepToggleSwitch = true;
			}
		} else if (line.startsWith("SleepTemp:")) {
			SeekBar sleeptempSlider = (SeekBar) findViewById(R.id.sleeptempSlider);
			// Offset 11 skips "SleepTemp: "; a value below TEMP_MIN gives negative progress for
			// the slider.
			sleeptempSlider
					.setProgress(Integer.parseInt(line.substring(11)) - Thermostat.TEMP_MIN);
		} else if (line.startsWith("SleepWeather:")) {
			String sleeponOff = line.substring(14);
			Log.d("com.brabeza.comfo", "SleepWeather:" + sleeponOff);

			if (sleeponOff.equals("off")) {
				sleepWeatherString = "off";
				sleepweatherviewLabel.setText("");
				sleepWeatherImageView
						.setImageResource(R.drawable.button_off);
			} else if (sleeponOff.equals("forecast")) {
				sleepWeatherString = "forecast";
				sleepweatherviewLabel.setText("weather forecast");
				sleepWeatherImageView
						.setImageResource(R.drawable.button_forecast);
			} else {
				sleepWeatherString = "radar";
				sleepweatherviewLabel.setText("weather radar");
				sleepWeatherImageView
						.setImageResource(R.drawable.button_radar);
			}
		}
	}
}
