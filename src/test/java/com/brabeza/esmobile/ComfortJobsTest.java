/*
 * Robolectric tests of the logged-in app. Each test calls startLoggedIn, which registers a phone
 * with system 1001, names the system by an email, stores both ids, waits for the tabs and the
 * connection, and returns the comfort tab. Commands are checked by polling the thermostat log
 * through awaitThermostat, reports by polling the stored T1 row; restoreName puts the system name
 * back after every test. The small helpers read text, drawable resource ids and stored rows for
 * the assertions.
 */
package com.brabeza.esmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brabeza.esmobile.JSON.EmailPostRequest;
import com.brabeza.esmobile.host.Host;
import com.brabeza.esmobile.model.AccountServer;
import com.brabeza.esmobile.model.DeviceInfo;
import com.brabeza.esmobile.tables.DeviceDataSourceTBL;
import com.brabeza.esmobile.utils.DeviceInfoController;
import com.brabeza.esmobile.utils.XMPPCommand;
import com.brabeza.esmobile.xmpp.XMPPService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;

/**
 * Jobs 5 to 8 from a logged-in start: the comfort screen, its commands to the thermostat stand-in,
 * the thermostats' live reports and the account re-sync.
 */
@RunWith(RobolectricTestRunner.class)
public class ComfortJobsTest {

	static final String EMAIL = "smith@example.com";

	/** A logged-in start: the stored ids of a registered phone, the system named by an email. */
	static ComfortActivity startLoggedIn(String phone) throws Exception {
		Host.reset();
		Context app = RuntimeEnvironment.getApplication();
		new AccountServer("1001").addMobileNumber("1001", phone, "78701").close();
		// With the system named by an email the start opens the tabs, not the email screen, as the
		// email test in AccountJobsTest also shows.
		new EmailPostRequest().Post("1001", EMAIL);
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_accountID", "1001")
				.putString("pref_mobileID", phone).commit();
		Host.launch(new Intent(app, LoadScreen.class));
		MainTabActivity tabs = Host.await(MainTabActivity.class);
		Host.awaitConnected();
		// The comfort tab is the tab host's current activity right after start.
		return (ComfortActivity) tabs.getLocalActivityManager().getCurrentActivity();
	}

	@After
	public void restoreName() {
		new EmailPostRequest().Post("1001", "Smith Home");
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static int image(Activity activity, int id) {
		// Robolectric's shadow records the resource a drawable was made from, so icons are
		// compared as R.drawable ids.
		return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	static DeviceInfo stored(String id) {
		return new DeviceInfoController(RuntimeEnvironment.getApplication()).getDeviceInfo(id);
	}

	static String whole(String number) {
		// The screen shows whole numbers, so stored values are rounded the same way: "71.6"
		// becomes "72", "71.4" becomes "71".
		return Long.toString(Math.round(Double.parseDouble(number)));
	}

	/** Does the host's part until a report of T1 is stored, then lets the screen show it. */
	static void awaitReport() {
		// Up to 100 rounds of Host.run(50) until the stored T1 base reading is "70F", then one
		// longer run so the open screen can show the stored values.
		for (int i = 0; i < 100 && !stored("T1").getBasereading().equals("70F"); i++) {
			Host.run(50);
		}
		Host.run(200);
	}

	/** Does the host's part until the thermostat stand-in has printed that line since the start. */
	static void awaitThermostat(String line) throws Exception {
		// Up to 200 rounds; if the line never shows up, the assert below fails naming it.
		for (int i = 0; i < 200 && !AccountJobsTest.thermostatLog().contains(line); i++) {
			Host.run(50);
		}
		assertTrue("thermostat did not receive " + line, AccountJobsTest.thermostatLog().contains(line));
	}

	@Test
	public void showsOnePagePerStoredThermostat() throws Exception {
		ComfortActivity comfort = startLoggedIn("5550000021");
		ViewPager pager = (ViewPager) comfort.findViewById(R.id.mainViewPager);
		// One pager page per thermostat of the account, T1 and T2.
		assertEquals(2, pager.getAdapter().getCount());
		awaitReport();
		DeviceInfo info = stored("T1");
		View page = pager.findViewWithTag(0);
		assertEquals("Living Room", ((TextView) page.findViewById(R.id.thermName)).getText());
		assertEquals(whole(info.getAmbientTemperature()), ((TextView) page.findViewById(R.id.comfortText)).getText());
		assertEquals("Humidity " + info.getHumidity() + "%", ((TextView) page.findViewById(R.id.humidityLabel)).getText());
		assertEquals(whole(info.getSetpoint()), ((TextView) page.findViewById(R.id.setpointLabel)).getText());
		// COOLING shows the cool icon, HEATING the heat icon, and any other mode the power-off
		// icon.
		assertEquals(info.getMode().equals("COOLING") ? R.drawable.coolbutton
				: info.getMode().equals("HEATING") ? R.drawable.heatbutton : R.drawable.poweroffbutton,
				image(comfort, R.id.hvacButton));
		assertEquals(info.getFanMode().equals("AUTO") ? R.drawable.fan_auto : R.drawable.fan_on,
				image(comfort, R.id.fanButton));
		LinearLayout dots = (LinearLayout) comfort.findViewById(R.id.pageIndicator);
		assertEquals(2, dots.getChildCount());
		assertEquals(View.VISIBLE, dots.getVisibility());
		assertEquals(R.drawable.icon_connected, image(comfort, R.id.connectedIcon));
	}

	@Test
	public void commandsReachTheThermostat() throws Exception {
		String phone = "5550000022";
		ComfortActivity comfort = startLoggedIn(phone);
		Context app = RuntimeEnvironment.getApplication();
		// A home flag and a mobileStatus line with the keys ProximityActivity reads, so the
		// proximity click below is not refused.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("isHasHome", true).commit();
		FileOutputStream status = app.openFileOutput("mobileStatus", Context.MODE_PRIVATE);
		status.write(("name=" + phone + ",autoenable=true,maxRadius=1609,zone=0,homeLocationRadius=5,"
				+ "homeLocationLat=30.0,homeLocationLng=-97.0,currentLocationRadius=0,id=" + phone).getBytes());
		status.close();
		// Start of every command line the thermostat logs for T1 from this phone.
		String from = "T1 <- " + phone + ": !T1 ";

		comfort.settingsClick(null);
		String mode;
		// Mode cycles COOLING to HEATING to OFF to COOLING; the loop clicks again while the new
		// mode is OFF, so T1 ends in COOLING or HEATING, which proximity needs (see
		// proximityRefusals).
		do {
			String before = stored("T1").getMode();
			mode = before.equals("COOLING") ? "HEATING" : before.equals("HEATING") ? "OFF" : "COOLING";
			comfort.hvacClick(null);
			awaitThermostat(from + "mode " + mode);
		} while (mode.equals("OFF"));
		String fan = stored("T1").getFanMode().equals("AUTO") ? "ON" : "AUTO";
		comfort.fanClick(null);
		awaitThermostat(from + "fan " + fan);
		// The expected value is the stored flag flipped, e.g. "false" becomes "true".
		String prox = Boolean.toString(!Boolean.parseBoolean(stored("T1").getIsMobileProx()));
		comfort.proximityClick(null);
		awaitThermostat(from + "prox " + prox);
		// After the prox command the thermostat also gets the mobileStatus values as a map,
		// including the name, autoenable, the 1609 maxRadius and the id written above.
		awaitThermostat("T1 <- " + phone + ": {radius=0, zone=0, name=" + phone + ", autoenable=true, radius.max=1609, id=" + phone + "}");
		DeviceInfo info = stored("T1");
		assertEquals(mode, info.getMode());
		assertEquals(fan, info.getFanMode());
		assertEquals(prox, info.getIsMobileProx());
		comfort.settingsClick(null);
		Host.run(1500);

		SeekBar slider = (SeekBar) comfort.findViewById(R.id.comfortSlider);
		SeekBar.OnSeekBarChangeListener listener = shadowOf(slider).getOnSeekBarChangeListener();
		// Drives the slider listener directly as one drag: touch start, progress 8 from the user,
		// touch stop; this must send setpoint 68 and the stored row must show 68.
		listener.onStartTrackingTouch(slider);
		listener.onProgressChanged(slider, 8, true);
		listener.onStopTrackingTouch(slider);
		awaitThermostat(from + "setpoint 68");
		Host.run(1500);
		assertEquals("68", whole(stored("T1").getSetpoint()));

		ViewPager pager = (ViewPager) comfort.findViewById(R.id.mainViewPager);
		// This downward swipe and the upward one below bracket the offset click; the offset
		// command is checked only after the second swipe.
		swipe(pager, 100, 400);
		Host.run(1500);
		// Offset moves one step toward zero, or up from zero: 2 gives "offset +1.0", 1 gives
		// "0.0", 0 gives "+1.0", -3 gives "-2.0".
		long offset = Math.round(Double.parseDouble(stored("T1").getOffset()));
		if (offset > 0) {
			comfort.minusButtonClick(null);
		} else {
			comfort.plusButtonClick(null);
		}
		offset += offset > 0 ? -1 : 1;
		swipe(pager, 400, 100);
		Host.run(1500);
		awaitThermostat(from + "offset " + (offset > 0 ? "+" : offset < 0 ? "-" : "")
				+ Math.abs(offset) + ".0");
	}

	@Test
	public void proximityRefusals() throws Exception {
		ComfortActivity comfort = startLoggedIn("5550000023");
		comfort.settingsClick(null);
		comfort.proximityClick(null);
		// Without isHasHome the proximity click is refused with this dialog.
		Host.awaitDialog("Please set your home location on the Proximity tab before turning on proximity.");
		PreferenceManager.getDefaultSharedPreferences(comfort).edit().putBoolean("isHasHome", true).commit();
		DeviceInfo off = new DeviceInfo();
		off.setDeviceId("T1");
		off.setMode("OFF");
		// T1 set to OFF gives the second refusal: proximity needs a cool or heat mode once home is
		// set.
		new DeviceInfoController(comfort).updateDeviceInfo(off);
		comfort.proximityClick(null);
		Host.awaitDialog("Please select Cool/Heat mode before turning on/off proximity.");
	}

	@Test
	public void thermostatReportsReachTheOpenScreen() throws Exception {
		ComfortActivity comfort = startLoggedIn("5550000024");
		comfort.settingsClick(null);
		comfort.fanClick(null);
		awaitReport();
		DeviceInfo info = stored("T1");
		assertEquals("70F", info.getBasereading());
		View page = ((ViewPager) comfort.findViewById(R.id.mainViewPager)).findViewWithTag(0);
		assertEquals(whole(info.getAmbientTemperature()),
				((TextView) page.findViewById(R.id.comfortText)).getText());
		assertEquals(whole(info.getSetpoint()), ((TextView) page.findViewById(R.id.setpointLabel)).getText());

		// Two start commands that come before the room is joined leave one room listener.
		Host.reset();
		comfort.startService(new Intent(comfort, XMPPService.class));
		comfort.startService(new Intent(comfort, XMPPService.class));
		Host.awaitConnected();
		// XMPPService broadcasts are counted from here, so the one fan change must give exactly
		// one; a second room listener would give two.
		int before = updates();
		String fan = info.getFanMode().equals("AUTO") ? "ON" : "AUTO";
		comfort.fanClick(null);
		for (int i = 0; i < 100 && !stored("T1").getFanMode().equals(fan); i++) {
			Host.run(50);
		}
		Host.run(500);
		assertEquals(1, updates() - before);
	}

	private static int updates() {
		int count = 0;
		// Counts every broadcast the application sent, as Robolectric recorded them, whose action
		// is XMPPService.BROADCAST_ACTION.
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			count += XMPPService.BROADCAST_ACTION.equals(intent.getAction()) ? 1 : 0;
		}
		return count;
	}

	@Test
	public void syncSystemSettingsReconcilesTheTable() throws Exception {
		ComfortActivity comfort = startLoggedIn("5550000025");
		// Old hash plus a table missing T2, with T1 renamed and an extra T9; the sync must bring
		// back exactly T1 and T2 with their account names.
		PreferenceManager.getDefaultSharedPreferences(comfort).edit().putString("pref_hashID", "old").commit();
		DeviceDataSourceTBL table = new DeviceDataSourceTBL(comfort);
		table.open();
		table.deleteDeviceInfo(table.getDeviceInfosbyDeviceID("T2"));
		DeviceInfo renamed = table.getDeviceInfosbyDeviceID("T1");
		renamed.setName("Lounge");
		table.updateDeviceInfo(renamed);
		DeviceInfo extra = new DeviceInfo();
		extra.setSiteID("1001");
		extra.setDeviceId("T9");
		extra.setName("Garage");
		extra.setIsMobileProx("false");
		table.createDeviceInfo(extra);
		table.close();
		// Sent through XMPPCommand as the app would; the reply arrives later, so the table is
		// polled below.
		new XMPPCommand().sendCommand(comfort, "sync_system_settings", "1001");
		String names = "";
		for (int i = 0; i < 100 && !names.equals("[T1:Living Room, T2:Bedroom]"); i++) {
			Host.run(50);
			names = names();
		}
		assertEquals("[T1:Living Room, T2:Bedroom]", names);
	}

	/**
	 * Builds the same "[id:name, ...]" form as a list's toString, so it matches the expected
	 * string.
	 */
	private static String names() {
		StringBuilder names = new StringBuilder();
		for (DeviceInfo info : new DeviceInfoController(RuntimeEnvironment.getApplication()).getAllDeviceInfos()) {
			names.append(names.length() == 0 ? "" : ", ").append(info.getDeviceId()).append(':').append(info.getName());
		}
		return "[" + names + "]";
	}

	/**
	 * Down, move and up share one down time at x 20, so they form one vertical drag from fromY to
	 * toY.
	 */
	private static void swipe(View view, float fromY, float toY) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, 20, toY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, 20, toY, 0));
	}
}
