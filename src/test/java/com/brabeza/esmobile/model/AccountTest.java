/*
 * Checks Account.getSystemSetting against the one system XML in SYSTEM, parsing a fresh stream of
 * it twice from the same Account. The first parse follows saving a phone number the system's
 * Mobiles list lacks, the second follows saving the one it lists. After each parse the test checks
 * the return value, the device list and the default shared preferences, so the outcome depends
 * only on which number saveAccount stored.
 */
package com.brabeza.esmobile.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Two sites holding two and one thermostats, and a single listed phone, 5551234567.
	 */
	private static final String SYSTEM = "<System id=\"1001\" name=\"Smith Home\" hash=\"h1\">"
			+ "<Operations><Domain>localhost</Domain><Service>localhost</Service>"
			+ "<User>sys1001</User><Pass>secret</Pass></Operations>"
			+ "<Site id=\"S1\" name=\"Home\" street=\"1 Main St\" zipcode=\"78701\">"
			+ "<Device type=\"thermostat\" id=\"T1\" name=\"Living Room\"/>"
			+ "<Device type=\"thermostat\" id=\"T2\" name=\"Bedroom\"/></Site>"
			+ "<Site id=\"S2\" name=\"Lake\" street=\"2 Shore Rd\" zipcode=\"78702\">"
			+ "<Device type=\"thermostat\" id=\"T3\" name=\"Cabin\"/></Site>"
			+ "<Mobiles><Device type=\"phone\" id=\"5551234567\"/></Mobiles></System>";

	@Test
	public void loginRuleParsesOnlyForAListedPhone() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		Account account = new Account();

		// 5550000000 is not in Mobiles, so the parse must fail, leave the device list null and
		// write no "user" preference.
		account.saveAccount(context, "1001", "5550000000");
		assertFalse(account.getSystemSetting(new ByteArrayInputStream(SYSTEM.getBytes()), context));
		assertNull(account.getDeviceInfos());
		assertNull(preferences.getString("user", null));

		account.saveAccount(context, "1001", "5551234567");
		assertTrue(account.getSystemSetting(new ByteArrayInputStream(SYSTEM.getBytes()), context));
		assertEquals("Smith Home", account.getName());
		assertEquals("h1", account.getHash());
		// Devices of both sites count, in document order: T1 and T2 from Home, then T3 from Lake.
		assertEquals(3, account.getDeviceInfos().size());
		assertEquals("T1", account.getDeviceInfos().get(0).getDeviceId());
		assertEquals("Bedroom", account.getDeviceInfos().get(1).getName());
		assertEquals("Cabin", account.getDeviceInfos().get(2).getName());
		// The expected site ID is the system's id 1001, not the Site's own id S1.
		assertEquals("1001", account.getDeviceInfos().get(0).getSiteID());
		assertEquals("sys1001", account.getXMPPInfo().getUsername());
		assertEquals("secret", preferences.getString("pass", null));
		assertEquals("5551234567", preferences.getString("nickname", null));
	}
}
