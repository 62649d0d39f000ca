/*
 * Robolectric tests that drive the app from LoadScreen through Host, which launches activities,
 * advances the app and waits for a given activity or for a dialog with a given message. They use a
 * running account service and the thermostat program's log, read only from the offset Host keeps.
 * Each test begins with Host.reset(); a test that changes the system's name puts it back in a
 * finally block.
 */
package com.brabeza.esmobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.brabeza.esmobile.JSON.EmailPostRequest;
import com.brabeza.esmobile.host.Host;
import com.brabeza.esmobile.model.DeviceInfo;
import com.brabeza.esmobile.model.AccountServer;
import com.brabeza.esmobile.tables.DeviceDataSourceTBL;
import com.brabeza.esmobile.utils.DeviceInfoController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Jobs 1 to 3 against the running stand-ins: start routing, login or registration, email entry.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	private Context app;

	@Before
	public void reset() {
		Host.reset();
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Launches LoadScreen and returns the LoginActivity it routes to; the caller must have left
	 * state that leads to login.
	 */
	static LoginActivity startAtLogin() {
		Host.launch(new Intent(RuntimeEnvironment.getApplication(), LoadScreen.class));
		return Host.await(LoginActivity.class);
	}

	/**
	 * Fills the system id, phone and postal code fields, presses continue and returns the dialog
	 * with the expected message, so each call also asserts that message.
	 */
	static AlertDialog submit(LoginActivity login, String id, String phone, String zip, String message) {
		((EditText) login.findViewById(R.id.sysIdInput)).setText(id);
		((EditText) login.findViewById(R.id.numberInput)).setText(phone);
		((EditText) login.findViewById(R.id.zipInput)).setText(zip);
		login.findViewById(R.id.continueButton).performClick();
		return Host.awaitDialog(message);
	}

	/**
	 * One "deviceId:name" entry per stored row, compared as a list string such as "[T1:Living
	 * Room, T2:Bedroom]".
	 */
	private List<String> storedNames() {
		List<String> names = new ArrayList<String>();
		for (DeviceInfo info : new DeviceInfoController(app).getAllDeviceInfos()) {
			names.add(info.getDeviceId() + ":" + info.getName());
		}
		return names;
	}

	/** What the thermostat stand-in printed since the last Host.reset(). */
	static String thermostatLog() throws Exception {
		byte[] log = Files.readAllBytes(Paths.get("stubs/run/thermostats.log"));
		// Decodes only bytes after Host.logMark, so lines from earlier tests cannot satisfy a
		// contains check.
		return new String(log, Host.logMark, log.length - Host.logMark, "UTF-8");
	}

	@Test
	public void registersThePhoneAndOpensTheEmailScreen() throws Exception {
		LoginActivity login = startAtLogin();
		// A postal code that is not the site's is refused first; the same screen then accepts the
		// right one, so a failed attempt leaves login usable.
		submit(login, "1001", "5550000011", "99999",
				"There was an error during configuration and the device is not configured.");
		// The number is typed with brackets, space and dash, yet the log line below shows it in
		// digits only.
		AlertDialog done = submit(login, "1001", "(555) 000-0012", "78701",
				"Your phone is now configured for use with your EverSense.");
		assertEquals("[T1:Living Room, T2:Bedroom]", storedNames().toString());
		Host.awaitConnected();
		done.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Host.await(EmailScreenActivity.class);
		// Gives the sync_system_settings command time to reach the thermostat log.
		Host.run(1000);
		assertTrue(thermostatLog().contains("T1 <- 5550000012: !sync_system_settings"));
	}

	@Test
	public void loginFieldChecksAndALoggedOutStart() {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
		// Ids of system 9999 and a stored T9 row set up a start with another account's data
		// already in place.
		preferences.edit().putString("pref_accountID", "9999").putString("pref_mobileID", "5550000013")
				.commit();
		DeviceInfo stale = new DeviceInfo();
		stale.setSiteID("9999");
		stale.setDeviceId("T9");
		stale.setName("Old");
		stale.setIsMobileProx("false");
		DeviceDataSourceTBL table = new DeviceDataSourceTBL(app);
		table.open();
		table.createDeviceInfo(stale);
		table.close();
		// Only activities opened from here on are counted, so login must be opened exactly once by
		// this start.
		int seen = Host.opened.size();
		LoginActivity login = startAtLogin();
		Host.run(200);
		int logins = 0;
		for (Activity opened : Host.opened.subList(seen, Host.opened.size())) {
			logins += opened instanceof LoginActivity ? 1 : 0;
		}
		assertEquals(1, logins);
		// The start has dropped the T9 row and the stored account id rather than keeping them.
		assertTrue(storedNames().isEmpty());
		assertNull(preferences.getString("pref_accountID", null));

		// Each bad field gets its own dialog: an empty system id, a nine-digit phone number, a
		// four-digit postal code.
		submit(login, "", "5550000013", "78701", "Please enter a valid system id.");
		submit(login, "1001", "555000001", "78701", "Please enter a valid phone number.");
		submit(login, "1001", "5550000013", "7870", "Please enter a valid postal code.");
	}

	@Test
	public void emailIsStoredAndTheNextStartOpensTheTabs() throws Exception {
		AlertDialog done = submit(startAtLogin(), "1001", "5550000014", "78701",
				"Your phone is now configured for use with your EverSense.");
		Host.awaitConnected();
		done.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		EmailScreenActivity email = Host.await(EmailScreenActivity.class);
		try {
			EditText input = (EditText) email.findViewById(R.id.emailInput);
			input.setText("not an address");
			email.findViewById(R.id.continueButton).performClick();
			Host.awaitDialog("Please enter a valid email address.");
			input.setText("smith@example.com");
			email.findViewById(R.id.continueButton).performClick();
			Host.awaitDialog("Thanks! We'll email you about great updates for EverSense!")
					.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			Host.await(MainTabActivity.class);
			// The email is read back from the account XML as the system's name attribute.
			assertTrue(AccountServer.read(new AccountServer("1001").getAccount())
					.contains("name=\"smith@example.com\""));

			// Second start with the device table emptied but both ids stored: it refills T1 and T2
			// from the account and opens the tabs, not login or the email screen.
			Host.reset();
			new DeviceInfoController(app).deleteAllDeviceInfo();
			PreferenceManager.getDefaultSharedPreferences(app).edit()
					.putString("pref_accountID", "1001").putString("pref_mobileID", "5550000014").commit();
			Host.launch(new Intent(app, LoadScreen.class));
			Host.await(MainTabActivity.class);
			assertEquals("[T1:Living Room, T2:Bedroom]", storedNames().toString());
			assertTrue(Host.serviceStarted());
		} finally {
			// Puts the system name back whatever happened above, so later tests start from the
			// same account.
			new EmailPostRequest().Post("1001", "Smith Home");
		}
	}

	@Test
	public void startReconcilesTheDeviceTableWithTheAccount() throws Exception {
		// Registers this phone with the service directly, without going through the login screen.
		new AccountServer("1001").addMobileNumber("1001", "5550000015", "78701").close();
		PreferenceManager.getDefaultSharedPreferences(app).edit().putString("pref_accountID", "1001")
				.putString("pref_mobileID", "5550000015").putString("pref_hashID", "old").commit();
		DeviceDataSourceTBL table = new DeviceDataSourceTBL(app);
		table.open();
		for (String[] row : new String[][] { { "T1", "Lounge" }, { "T9", "Garage" } }) {
			DeviceInfo info = new DeviceInfo();
			info.setSiteID("1001");
			info.setDeviceId(row[0]);
			info.setName(row[1]);
			info.setIsMobileProx("false");
			table.createDeviceInfo(info);
		}
		table.close();
		Host.launch(new Intent(app, LoadScreen.class));
		Host.await(EmailScreenActivity.class);
		// After the start the table matches the account: T1 has its account name, T9 is gone and
		// T2 is back.
		assertEquals("[T1:Living Room, T2:Bedroom]", storedNames().toString());
	}
}
