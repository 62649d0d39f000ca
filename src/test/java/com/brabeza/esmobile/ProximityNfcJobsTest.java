/*
 * Covers proximity temperatures, the proximity home with its radius, location fixes that send a
 * zone, and NFC tag setup and tag taps. Each test logs in with its own phone number through
 * startLoggedIn and checks results in several places: the commands that reach a thermostat
 * (awaitThermostat), the stored DeviceInfo rows, and the app's private files "mobileStatus" and
 * "nfcTagT1". The location and NFC helpers set up Robolectric shadows, so they must run before the
 * screen that reads them is opened. After each test, the account name is posted back for system
 * 1001, since tests can change it.
 */
package com.brabeza.esmobile;

import static com.brabeza.esmobile.ComfortJobsTest.awaitThermostat;
import static com.brabeza.esmobile.ComfortJobsTest.image;
import static com.brabeza.esmobile.ComfortJobsTest.startLoggedIn;
import static com.brabeza.esmobile.ComfortJobsTest.stored;
import static com.brabeza.esmobile.ComfortJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.widget.SeekBar;

import com.brabeza.esmobile.JSON.EmailPostRequest;
import com.brabeza.esmobile.host.Host;
import com.brabeza.esmobile.model.DeviceInfo;
import com.brabeza.esmobile.utils.DeviceInfoController;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.nio.file.Files;

/**
 * Jobs 11 to 15: proximity temperatures, the proximity home, location tracking, and NFC tags.
 */
@RunWith(RobolectricTestRunner.class)
public class ProximityNfcJobsTest {

	@After
	public void restoreName() {
		new EmailPostRequest().Post("1001", "Smith Home");
	}

	/**
	 * The accuracy of 12 is the value that later shows up as homeLocationRadius=12 in the status
	 * file once this fix is stored as the home.
	 */
	private static Location fix(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setAccuracy(12);
		location.setTime(System.currentTimeMillis());
		return location;
	}

	private static LocationManager locations() {
		Context app = RuntimeEnvironment.getApplication();
		// The permission is granted and GPS is turned on before any screen asks for a location.
		// Without this, the app gets no location fixes.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		return manager;
	}

	/**
	 * Reads the whole "mobileStatus" file from app-private storage as UTF-8. It throws if the app
	 * has not written that file yet.
	 */
	private static String mobileStatus() throws Exception {
		return new String(Files.readAllBytes(RuntimeEnvironment.getApplication()
				.getFileStreamPath("mobileStatus").toPath()), "UTF-8");
	}

	@Test
	public void proximityTemperaturesAreStoredAndSent() throws Exception {
		String phone = "5550000041";
		ComfortActivity comfort = startLoggedIn(phone);
		((ViewPager) comfort.findViewById(R.id.mainViewPager)).findViewWithTag(0)
				.findViewById(R.id.setpointLabel).performClick();
		ProximityTempSettingsActivity temps = Host.await(ProximityTempSettingsActivity.class);
		assertEquals("76°", text(temps, R.id.coolingComfortableLabel));
		// The assertions fit temperature = progress + 60: the default energy progress of 20
		// matches the 80° default seen later, and setting progress 14 makes the label read 74°.
		assertEquals(20, ((SeekBar) temps.findViewById(R.id.coolingEnergySlider)).getProgress());
		((SeekBar) temps.findViewById(R.id.coolingComfortableSlider)).setProgress(14);
		((SeekBar) temps.findViewById(R.id.coolingEnergySlider)).setProgress(25);
		((SeekBar) temps.findViewById(R.id.heatingComfortableSlider)).setProgress(10);
		((SeekBar) temps.findViewById(R.id.heatingEnergySlider)).setProgress(5);
		assertEquals("74°", text(temps, R.id.coolingComfortableLabel));
		// The values are sent only once the settings screen closes. Progress 14/25/10/5 becomes
		// coolhome 74, coolaway 85, heathome 70, heataway 65.
		temps.finish();
		awaitThermostat("T1 <- " + phone + ": !T1 setmobilesetpoints " + phone
				+ " {heathome=70.0F, coolaway=85.0F, coolhome=74.0F, heataway=65.0F}");
		DeviceInfo info = stored("T1");
		// The stored row holds the same four values in the order cool, max, heat, min.
		assertEquals("74 85 70 65", info.getProximitySetpointCool() + " " + info.getProximitySetpointMax()
				+ " " + info.getProximitySetpointHeat() + " " + info.getProximitySetpointMin());

		// A thermostat with no stored row opens with the default temperatures and pauses cleanly.
		Activity unknown = Host.launch(new Intent(comfort, ProximityTempSettingsActivity.class)
				.putExtra("thermostatID", "T9"));
		// T9 has no stored row, so the defaults apply. The energy label shows 80°, which matches
		// progress 20.
		assertEquals("80°", text(unknown, R.id.coolingEnergyLabel));
		unknown.finish();
		// Stepping after finish runs the screen's pause and teardown, so the check covers a
		// thermostat with no stored row.
		Host.step();
	}

	@Test
	public void theProximityHomeLetsProximityTurnOn() throws Exception {
		String phone = "5550000042";
		ComfortActivity comfort = startLoggedIn(phone);
		MainTabActivity tabs = (MainTabActivity) comfort.getParent();
		locations();
		// locations() runs first, so the tab opens with permission granted and GPS enabled.
		ProximityActivity proximity = (ProximityActivity) ScheduleJobsTest.tab(tabs, 1);
		shadowOf((LocationManager) proximity.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(30.0, -97.0));
		proximity.findViewById(R.id.locationButton).performClick();
		SeekBar radius = (SeekBar) proximity.findViewById(R.id.proxSlider);
		radius.setProgress(5);
		// setProgress alone does not call onStopTrackingTouch, so the listener is called directly
		// here. The radius is saved in that callback.
		shadowOf(radius).getOnSeekBarChangeListener().onStopTrackingTouch(radius);
		assertEquals("5 miles", text(proximity, R.id.mileageLabel));
		assertTrue(PreferenceManager.getDefaultSharedPreferences(comfort).getBoolean("isHasHome", false));
		// maxRadius 8047 is 5 miles in metres (5 × 1609.34 ≈ 8046.7), rounded. The home
		// coordinates come from the last known fix, and homeLocationRadius comes from its accuracy
		// of 12.
		assertEquals("name=" + phone + ",autoenable=true,maxRadius=8047,zone=0,homeLocationRadius=12,"
				+ "homeLocationLat=30.0,homeLocationLng=-97.0,currentLocationRadius=0,id=" + phone, mobileStatus());

		ScheduleJobsTest.tab(tabs, 0);
		DeviceInfo cooling = new DeviceInfo();
		cooling.setDeviceId("T1");
		cooling.setMode("COOLING");
		cooling.setIsMobileProx("false");
		// With the thermostat stored in cooling mode and proximity off, the later proximity click
		// has a state to switch from.
		new DeviceInfoController(comfort).updateDeviceInfo(cooling);
		comfort.settingsClick(null);
		comfort.proximityClick(null);
		// Opening settings before pressing proximity matters to this path: the expected result is
		// a "prox true" command to T1.
		awaitThermostat("T1 <- " + phone + ": !T1 prox true");
	}

	@Test
	public void aLocationFixSendsTheZoneAndTheProximitySettings() throws Exception {
		String phone = "5550000043";
		Context app = RuntimeEnvironment.getApplication();
		// The status file is written before login so the app starts with a home at 30.0, -97.0 and
		// a 9000 m maximum radius.
		FileOutputStream status = app.openFileOutput("mobileStatus", Context.MODE_PRIVATE);
		status.write(("name=" + phone + ",autoenable=true,maxRadius=9000,zone=0,homeLocationRadius=12,"
				+ "homeLocationLat=30.0,homeLocationLng=-97.0,currentLocationRadius=0,id=" + phone).getBytes());
		status.close();
		LocationManager manager = locations();
		startLoggedIn(phone);
		Location away = fix(30.05, -97.0);
		// The expected radius uses the same Location.distanceTo the app can use. 0.05° of latitude
		// is about 5.5 km, so the distance is near 5500 m and the zone is min(3, 5500 / 3000) = 1.
		int distance = (int) fix(30.0, -97.0).distanceTo(away);
		shadowOf(manager).simulateLocation(away);
		awaitThermostat("T1 <- " + phone + ": {radius=" + distance + ", zone=" + Math.min(3, distance / 3000)
				+ ", name=" + phone + ", autoenable=true, radius.max=9000, id=" + phone + "}");
		// Both stored thermostats, T1 and T2, must get proximity turned off and then the default
		// proximity setpoints.
		for (String id : new String[] { "T1", "T2" }) {
			awaitThermostat(id + " <- " + phone + ": !" + id + " prox false");
			awaitThermostat(id + " <- " + phone + ": !" + id + " setmobilesetpoints " + phone
					+ " {heathome=76.0F, coolaway=80.0F, coolhome=76.0F, heataway=72.0F}");
		}
		// The trailing comma makes contains match the whole radius value and not just a prefix of
		// a longer number.
		assertTrue(mobileStatus().contains("currentLocationRadius=" + distance + ","));
	}

	/**
	 * Turns the NFC system feature on or off. NfcAdapter.getDefaultAdapter only gives an adapter
	 * when the feature is present, so its enabled state is set only in that case.
	 */
	private static void nfc(boolean present, boolean on) {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, present);
		if (present) {
			shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(on);
		}
	}

	@Test
	public void nfcTagSetupIsSavedAndShownAgain() throws Exception {
		// The adapter exists but is off, so the first click should only give the "turn on" dialog.
		nfc(true, false);
		ComfortActivity comfort = startLoggedIn("5550000044");
		comfort.nfcClicked(null);
		Host.awaitDialog("Please turn on your NFC in the settings.");
		nfc(true, true);
		comfort.nfcClicked(null);
		NFCActivity setup = Host.await(NFCActivity.class);
		setup.awakeToggleClicked(null);
		((SeekBar) setup.findViewById(R.id.tempSlider)).setProgress(8);
		setup.awakeWeatherClicked(null);
		setup.awakeWeatherClicked(null);
		setup.finish();
		// Stepping after finish lets the screen's teardown write nfcTagT1 before the file is read.
		Host.step();
		assertEquals("On: true\nTemp: 68\nWeather: radar\nSleepOn: false\nSleepTemp: 60\nSleepWeather: off\n",
				new String(Files.readAllBytes(comfort.getFileStreamPath("nfcTagT1").toPath()), "UTF-8"));

		comfort.nfcClicked(null);
		NFCActivity again = Host.await(NFCActivity.class);
		// Reopening the screen reads nfcTagT1 back, so the toggle, temperature and weather match
		// what was saved.
		assertEquals(R.drawable.toggleactive, image(again, R.id.awakeToggle));
		assertEquals("Temperature 68°F", text(again, R.id.tempLabel));
		assertEquals("weather radar", text(again, R.id.weatherviewLabel));

		// With no thermostat stored, the comfort screen's NFC check leaves the icon off.
		new DeviceInfoController(comfort).deleteAllDeviceInfo();
		// Once every stored thermostat is deleted, launching the comfort screen with the NFC extra
		// leaves the icon on its off image.
		Activity empty = Host.launch(new Intent(comfort, ComfortActivity.class).putExtra("NFC", ""));
		assertEquals(R.drawable.icon_nfc_off, image(empty, R.id.nfcIcon));
	}

	/**
	 * Wraps the mode word ("awake" or "sleep") as the payload of one MIME record typed for this
	 * app's package. The result is delivered to LoadScreen the way a tag discovery would deliver
	 * it.
	 */
	private static Intent tap(String mode) {
		NdefMessage tag = new NdefMessage(new NdefRecord[] {
				NdefRecord.createMime("application/com.brabeza.esmobile", mode.getBytes()) });
		return new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).setClass(RuntimeEnvironment.getApplication(),
				LoadScreen.class).putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new Parcelable[] { tag });
	}

	@Test
	public void anNfcTapSendsTheTagsSettings() throws Exception {
		String phone = "5550000045";
		startLoggedIn(phone).nfcClicked(null);
		// No NFC feature was set up in this test, so the comfort screen shows the "not supported"
		// dialog. A tap intent still goes through below.
		Host.awaitDialog("Your Android Device does not support with NFC feature.");
		Context app = RuntimeEnvironment.getApplication();
		FileOutputStream setup = app.openFileOutput("nfcTagT1", Context.MODE_PRIVATE);
		setup.write("On: true\nTemp: 69\nWeather: radar\nSleepOn: false\nSleepTemp: 64\nSleepWeather: off\n".getBytes());
		setup.close();
		// The tag file is written first, then the host is reset, so the tap starts the app fresh
		// and LoadScreen reads Temp 69 with radar weather for T1.
		Host.reset();
		Host.launch(tap("awake"));
		Host.await(MainTabActivity.class);
		awaitThermostat("T1 <- " + phone + ": !T1 setpoint 69");
		awaitThermostat("T1 <- " + phone + ": !T1 displayWeather true");
		// The last opened activity is the tab host. The fragment lives in the tab's current child
		// activity, under the tag "nfc".
		Activity shown = ((MainTabActivity) Host.opened.get(Host.opened.size() - 1)).getLocalActivityManager()
				.getCurrentActivity();
		ComfortActivity.NfcDialogAwakeFragment dialog = (ComfortActivity.NfcDialogAwakeFragment)
				shown.getFragmentManager().findFragmentByTag("nfc");
		assertEquals(" Living Room Temp: 69 Weather: radar",
				((android.widget.TextView) dialog.getView().findViewById(R.id.nfcWords)).getText());
		// Leaving the screen saves its state; the dialog still closes after its four seconds.
		new Instrumentation().callActivityOnSaveInstanceState(shown, new Bundle());
		// The dialog should close after about four seconds. The loop allows up to 120 × 50 ms = 6
		// s after the state save, then stops.
		for (int i = 0; i < 120 && dialog.isAdded(); i++) {
			Host.run(50);
		}
		assertFalse(dialog.isAdded());

		Host.reset();
		// The stored tag has SleepOn: false, so a "sleep" tap only shows the message asking the
		// user to turn it on.
		Host.launch(tap("sleep"));
		Host.await(MainTabActivity.class);
		Host.awaitDialog("Please turn on your sleep NFC in the NFC Screen before using NFC pads.");
	}
}
