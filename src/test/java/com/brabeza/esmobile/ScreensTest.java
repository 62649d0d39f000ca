/*
 * Smoke-tests that the main screens open with their views bound. Before each test, the host is
 * reset and demo mode is entered from the login screen, giving a tab activity to switch through.
 * The live-screen test writes a thermostat row directly to the device table, then opens the
 * non-demo tabs, the proximity temperature screen and the email screen on top of that state.
 */
package com.brabeza.esmobile;

import static com.brabeza.esmobile.ComfortJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;

import com.brabeza.esmobile.host.Host;
import com.brabeza.esmobile.model.DeviceInfo;
import com.brabeza.esmobile.tables.DeviceDataSourceTBL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Each screen opens from its start with its views bound.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	/**
	 * Set again by startDemo before each test, so each test has its own demo tab host.
	 */
	private MainTabActivity tabs;

	@Before
	public void startDemo() {
		Host.reset();
		LoginActivity login = AccountJobsTest.startAtLogin();
		login.demoClicked(null);
		tabs = Host.await(MainTabActivity.class);
	}

	private Activity tab(int index) {
		return ScheduleJobsTest.tab(tabs, index);
	}

	@Test
	public void loginAndDemoComfortOpen() {
		// Demo mode shows four tabs, and the first one is the demo comfort screen with a setpoint
		// of 72.
		assertEquals(4, tabs.getTabWidget().getTabCount());
		Activity comfort = tab(0);
		assertTrue(comfort instanceof DemoComfortMainActivity);
		assertEquals("72", text(comfort, R.id.setpointLabel));
	}

	@Test
	public void proximityTabOpens() {
		Activity proximity = tab(1);
		assertTrue(proximity instanceof ProximityActivity);
		assertEquals("1 mile", text(proximity, R.id.mileageLabel));
	}

	@Test
	public void liveScreensOpen() {
		DeviceInfo stored = new DeviceInfo();
		stored.setSiteID("1001");
		stored.setDeviceId("T1");
		stored.setName("Living Room");
		stored.setIsMobileProx("false");
		// The row is written straight through the device table, so the live comfort screen has a
		// thermostat to show without any login or network call.
		DeviceDataSourceTBL table = new DeviceDataSourceTBL(RuntimeEnvironment.getApplication());
		table.open();
		table.createDeviceInfo(stored);
		table.close();
		MainTabActivity live = (MainTabActivity) Host.launch(new Intent(
				RuntimeEnvironment.getApplication(), MainTabActivity.class)
				.putExtra("demo", "false").putExtra("NFC", ""));
		Activity comfort = live.getLocalActivityManager().getCurrentActivity();
		assertEquals("Living Room", text(comfort, R.id.thermName));
		comfort.findViewById(R.id.setpointLabel).performClick();
		ProximityTempSettingsActivity temps = Host.await(ProximityTempSettingsActivity.class);
		assertEquals("Living Room", text(temps, R.id.tabBartitle));
		Host.launch(new Intent(RuntimeEnvironment.getApplication(), EmailScreenActivity.class));
		assertTrue(Host.opened.get(Host.opened.size() - 1).findViewById(R.id.emailInput).isShown());
	}
}
