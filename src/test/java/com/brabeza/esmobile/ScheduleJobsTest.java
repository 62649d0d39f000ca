/*
 * Tests schedules from start to finish. The account service's JSON requests store each
 * thermostat's schedule list, the app edits that list, and each change is announced to the
 * thermostat with a sync_schedule command. Shared helpers switch tabs, fill in list rows, and poll
 * the host in 50 ms steps until text or rows appear, because the requests finish asynchronously.
 * Other test classes reuse tab and schedule. The last test runs demo mode and checks that no
 * service is started.
 */
package com.brabeza.esmobile;

import static com.brabeza.esmobile.ComfortJobsTest.awaitThermostat;
import static com.brabeza.esmobile.ComfortJobsTest.startLoggedIn;
import static com.brabeza.esmobile.ComfortJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brabeza.esmobile.JSON.EmailPostRequest;
import com.brabeza.esmobile.JSON.GetJsonRequest;
import com.brabeza.esmobile.JSON.PostJsonRequest;
import com.brabeza.esmobile.host.Host;
import com.brabeza.esmobile.model.ScheduleModel;
import com.brabeza.esmobile.utils.XMPPCommand;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Jobs 9, 10 and 4: schedules through the account service and the thermostat stand-in, the
 * active-schedule popup, and demo mode.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleJobsTest {

	@After
	public void restoreName() {
		new EmailPostRequest().Post("1001", "Smith Home");
	}

	/** Selects a tab and returns the activity it shows. */
	static Activity tab(MainTabActivity tabs, int index) {
		// Stepping lets the tab's child activity be created and resumed before it is fetched.
		tabs.getTabHost().setCurrentTab(index);
		Host.step();
		return tabs.getLocalActivityManager().getCurrentActivity();
	}

	private static View row(Activity activity, int list, int position) {
		ListView view = (ListView) activity.findViewById(list);
		// Robolectric does not lay out list children by itself. populateItems creates them, so
		// getChildAt returns a row and not null.
		shadowOf(view).populateItems();
		return view.getChildAt(position);
	}

	/** The Bedroom thermostat's schedule list, opened from the Schedule tab with no schedules. */
	private static ScheduleListActivity bedroomSchedules(String phone) throws Exception {
		// Posting an empty list for T2 under system 1001 makes the list start with "No Events
		// Scheduled".
		new PostJsonRequest().Post(new ArrayList<ScheduleModel>(), "T2", "1001");
		MainTabActivity tabs = (MainTabActivity) startLoggedIn(phone).getParent();
		// Row 1 of the Schedule tab's device list is the Bedroom thermostat, T2.
		row(tab(tabs, 3), R.id.devicesList, 1).performClick();
		ScheduleListActivity list = Host.await(ScheduleListActivity.class);
		awaitText(list, R.id.noSchedule, "No Events Scheduled");
		list.AddScheduleClick(null);
		return list;
	}

	private static void awaitText(Activity activity, int id, String text) {
		// Polls at most 100 × 50 ms = 5 s, then asserts, so a timeout fails with the last text
		// seen.
		for (int i = 0; i < 100 && !text(activity, id).equals(text); i++) {
			Host.run(50);
		}
		assertEquals(text, text(activity, id));
	}

	private static String firstTitle(ScheduleListActivity list, String expected) {
		ListView view = (ListView) list.findViewById(R.id.schedulelist);
		// Waits until there is at least one row and, when expected is given, until row 0 has that
		// title. If expected is null, any first row will do. An empty list after 5 s gives null.
		for (int i = 0; i < 100; i++) {
			Host.run(50);
			if (view.getAdapter().getCount() > 0 && (expected == null || expected.equals(
					((TextView) row(list, R.id.schedulelist, 0).findViewById(R.id.scheduleEventTV)).getText()))) {
				break;
			}
		}
		return view.getAdapter().getCount() == 0 ? null
				: ((TextView) row(list, R.id.schedulelist, 0).findViewById(R.id.scheduleEventTV)).getText().toString();
	}

	private static AddScheduleActivity awaitEditor() {
		AddScheduleActivity add = Host.await(AddScheduleActivity.class);
		// The editor fills the From field once its data has loaded. Until then, saving would run
		// against an empty form.
		for (int i = 0; i < 100 && text(add, R.id.scheduleTextFrom).isEmpty(); i++) {
			Host.run(50);
		}
		return add;
	}

	private static void save(AddScheduleActivity add, String name) {
		((EditText) add.findViewById(R.id.scheduleTextEvent)).setText(name);
		add.findViewById(R.id.saveevent).performClick();
	}

	@Test
	public void schedulesAreAddedEditedToggledAndDeleted() throws Exception {
		String phone = "5550000031";
		ScheduleListActivity list = bedroomSchedules(phone);
		String sync = "T2 <- " + phone + ": !T2 sync_schedule ";

		save(awaitEditor(), "Morning");
		// The sync prefix leaves out the checksum, so any sync_schedule to T2 from this phone
		// matches.
		awaitThermostat(sync);
		assertEquals("Morning", firstTitle(list, "Morning"));

		row(list, R.id.schedulelist, 0).performClick();
		AddScheduleActivity edit = Host.await(AddScheduleActivity.class);
		awaitText(edit, R.id.scheduleTextEvent, "Morning");
		Host.markLog();
		save(edit, "Morning Walk");
		awaitThermostat(sync);
		assertEquals("Morning Walk", firstTitle(list, "Morning Walk"));

		Host.markLog();
		row(list, R.id.schedulelist, 0).findViewById(R.id.toggle).performClick();
		awaitThermostat(sync);
		// The toggle switches the schedule off on the account service, and the service returns
		// isOn false.
		assertFalse(new GetJsonRequest().getJSON("T2", "1001").get(0).isOn);

		Host.markLog();
		row(list, R.id.schedulelist, 0).findViewById(R.id.deleteSchedule).performClick();
		awaitThermostat(sync);
		// Once the last schedule is deleted, the service returns null instead of an empty list.
		assertNull(new GetJsonRequest().getJSON("T2", "1001"));
		awaitText(list, R.id.noSchedule, "No Events Scheduled");
	}

	@Test
	public void theEditorRefusesBadNamesAndTimes() throws Exception {
		List<ScheduleModel> stored = new ArrayList<ScheduleModel>();
		stored.add(schedule("Early", 5, "AM", 6, "AM"));
		stored.add(schedule("Dinner", 6, "PM", 8, "PM"));
		ScheduleListActivity list = bedroomSchedules("5550000032");
		// The editor that bedroomSchedules opened is closed, and the two schedules are posted
		// before a new editor opens, so the new editor checks against Early and Dinner.
		Host.await(AddScheduleActivity.class).finish();
		new PostJsonRequest().Post(stored, "T2", "1001");
		list.AddScheduleClick(null);
		AddScheduleActivity add = awaitEditor();
		String letters = "The name of this event can only consist of letters and numbers and can not exceed 50 characters.";
		save(add, "");
		Host.awaitDialog("Please name your schedule.");
		save(add, "Tea & Cake");
		Host.awaitDialog(letters);
		// This name is 5 × 10 + 1 = 51 characters, one more than the 50 allowed.
		save(add, "A123456789B123456789C123456789D123456789E123456789F");
		Host.awaitDialog(letters);
		// "din ner" is refused as a duplicate of "Dinner", so the name comparison ignores case and
		// spaces.
		save(add, "din ner");
		Host.awaitDialog("You can not have the same schedule name.");
		times(add, "7:00", "AM", "7:00", "AM");
		save(add, "Brunch");
		Host.awaitDialog("The event cannot begin and end with the same time.");
		times(add, "7:00", "PM", "9:00", "PM");
		save(add, "Supper");
		Host.awaitDialog("The selected time is already being used in the Dinner schedule. Please select a different time.");
		// 12:00 AM to 5:30 AM overlaps Early (5 AM to 6 AM), so the earlier entry is named in the
		// message.
		times(add, "12:00", "AM", "5:30", "AM");
		save(add, "Night");
		Host.awaitDialog("The selected time is already being used in the Early schedule. Please select a different time.");
		times(add, "12:15", "PM", "1:00", "PM");
		add.clickedFrom(add.findViewById(R.id.scheduleTextFrom));
		// With the From field at 12:15 PM, opening the picker shows hour 12.
		assertEquals(12, (int) add.timePicker.getCurrentHour());
		times(add, "10:00", "AM", "2:00", "PM");
		save(add, "Brunch");
		awaitThermostat("T2 <- 5550000032: !T2 sync_schedule ");
		// Brunch, from 10 AM to 2 PM, is stored third with untilHour 14, so the service keeps
		// hours in 24-hour form.
		assertEquals(14, new GetJsonRequest().getJSON("T2", "1001").get(2).untilHour);

		// A save whose list fetch failed keeps the stored schedules.
		Host.markLog();
		String url = System.getProperty("account.url");
		// Port 1 on localhost refuses connections, so the list fetch made when the editor opens
		// fails. The real URL is restored before saving, so the save itself reaches the service.
		System.setProperty("account.url", "http://localhost:1");
		list.AddScheduleClick(null);
		add = awaitEditor();
		System.setProperty("account.url", url);
		save(add, "Lunch");
		awaitThermostat("T2 <- 5550000032: !T2 sync_schedule ");
		// 4 means Early, Dinner and Brunch were kept and Lunch was added.
		assertEquals(4, new GetJsonRequest().getJSON("T2", "1001").size());
	}

	/**
	 * Sets the four time fields directly, with no picker, so the save checks run on exactly these
	 * strings.
	 */
	private static void times(Activity add, String from, String fromMode, String until, String untilMode) {
		((TextView) add.findViewById(R.id.scheduleTextFrom)).setText(from);
		((TextView) add.findViewById(R.id.scheduleTextFromMode)).setText(fromMode);
		((TextView) add.findViewById(R.id.scheduleTextUntil)).setText(until);
		((TextView) add.findViewById(R.id.scheduleTextUntilMode)).setText(untilMode);
	}

	/**
	 * Builds a whole-hour schedule at 74 °F that is switched on. Its id equals its title, and its
	 * checksum is empty. Hours are in 12-hour form with an AM/PM mode.
	 */
	static ScheduleModel schedule(String title, int fromHour, String fromMode, int untilHour, String untilMode) {
		ScheduleModel model = new ScheduleModel();
		model.idString = title;
		model.title = title;
		model.fromHour = fromHour;
		model.fromMin = "0";
		model.fromMode = fromMode;
		model.untilHour = untilHour;
		model.untilMin = "0";
		model.untilMode = untilMode;
		model.temp = 74;
		model.tempMode = "F";
		model.isOn = true;
		model.checksum = "";
		return model;
	}

	@Test
	public void theActiveSchedulePopupCancelsOrListsIt() throws Exception {
		String phone = "5550000033";
		ComfortActivity comfort = startLoggedIn(phone);
		Calendar now = Calendar.getInstance();
		int hour = now.get(Calendar.HOUR_OF_DAY);
		List<ScheduleModel> running = new ArrayList<ScheduleModel>();
		// Covers the current hour up to the next one in 12-hour form. At 23:00 this is 11 PM to 12
		// AM (the hour == 23 case). At 11:00 it is 11 AM to 12 PM. At 0:00 it is 12 AM to 1 AM.
		running.add(schedule("Nap", hour % 12 == 0 ? 12 : hour % 12, hour < 12 ? "AM" : "PM",
				(hour + 1) % 12 == 0 ? 12 : (hour + 1) % 12, hour + 1 < 12 || hour == 23 ? "AM" : "PM"));
		PostJsonRequest post = new PostJsonRequest();
		post.Post(running, "T2", "1001");
		// The sync command carries the checksum of the list just posted, so the app fetches it and
		// finds Nap running now.
		new XMPPCommand().sendCommand(comfort, "sync_schedule " + post.getCheckSum(), "T2");
		// Page tag 1 is T2, the thermostat whose schedule was posted.
		View page = ((ViewPager) comfort.findViewById(R.id.mainViewPager)).findViewWithTag(1);
		TextView title = (TextView) page.findViewById(R.id.setpointTitle);
		for (int i = 0; i < 100 && !title.getText().equals("Nap"); i++) {
			Host.run(50);
		}
		assertEquals("Nap", title.getText());
		assertEquals("Schedule On", ((TextView) page.findViewById(R.id.proximityTempLabel)).getText());

		page.findViewById(R.id.proximityTempButton).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		TextView cancel = (TextView) popup.getContentView().findViewById(R.id.scheduleStoppedBttn);
		assertEquals("Cancel \"Nap\"", cancel.getText());
		cancel.performClick();
		awaitThermostat("T2 <- " + phone + ": !T2 cancel_schedule Nap");
		// Choosing cancel both sends cancel_schedule and closes the popup.
		assertFalse(popup.isShowing());

		page.findViewById(R.id.proximityTempButton).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.scheduleViewListBttn).performClick();
		ScheduleListActivity list = Host.await(ScheduleListActivity.class);
		assertEquals("Bedroom", text(list, R.id.tabBartitle));

		// A report whose controller is "schedule" with no title still reaches the device table.
		running.get(0).title = "";
		running.get(0).temp = 79;
		post.Post(running, "T2", "1001");
		new XMPPCommand().sendCommand(comfort, "sync_schedule " + post.getCheckSum(), "T2");
		for (int i = 0; i < 100 && !ComfortJobsTest.stored("T2").getSetpoint().equals("79.0"); i++) {
			Host.run(50);
		}
		assertEquals("79.0", ComfortJobsTest.stored("T2").getSetpoint());
	}

	@Test
	public void demoModeRunsWithoutSendingAnything() {
		Host.reset();
		// Demo mode is entered from the login screen after a reset, so nothing from a logged-in
		// session carries over.
		AccountJobsTest.startAtLogin().demoClicked(null);
		MainTabActivity tabs = Host.await(MainTabActivity.class);
		DemoComfortMainActivity demo = (DemoComfortMainActivity) tab(tabs, 0);
		// Each hvac click moves to the next mode: heat, then a mode with the comfort slider
		// disabled, then cool.
		demo.hvacClick(null);
		assertEquals(R.drawable.heatbutton, ComfortJobsTest.image(demo, R.id.hvacButton));
		demo.hvacClick(null);
		assertFalse(demo.findViewById(R.id.comfortSlider).isEnabled());
		demo.hvacClick(null);
		assertEquals(R.drawable.coolbutton, ComfortJobsTest.image(demo, R.id.hvacButton));
		demo.fanClick(null);
		assertEquals(R.drawable.fan_on, ComfortJobsTest.image(demo, R.id.fanButton));
		demo.proximityClick(null);
		assertEquals("Home Temp", text(demo, R.id.setpointTitle));
		assertEquals(R.drawable.proximitybutton_on, ComfortJobsTest.image(demo, R.id.proximityButton));
		// Six presses are made, but the offset reads +4 and the shown reading is 74.
		for (int i = 0; i < 6; i++) {
			demo.plusButtonClick(null);
		}
		assertEquals("+4", text(demo, R.id.tempoffsetsign) + text(demo, R.id.tempoffset));
		assertEquals("74", text(demo, R.id.tempoffsetoffsetread));
		demo.helpClick(null);
		Host.awaitDialog("Sometimes thermostats are installed in areas of sunlight or hallways where the air flow is different and the temperature reading is not the actual room temperature. You can adjust your temperature reading up or down as needed.");

		row(tab(tabs, 3), R.id.devicesList, 0).performClick();
		ScheduleListActivity list = Host.await(ScheduleListActivity.class);
		row(list, R.id.schedulelist, 0).performClick();
		AddScheduleActivity editor = Host.await(AddScheduleActivity.class);
		// The demo editor has no server to wait for. Running the host for 200 ms is enough for it
		// to fill in YOGA.
		Host.run(200);
		assertEquals("YOGA", text(editor, R.id.scheduleTextEvent));

		demo.onBackPressed();
		Host.await(LoginActivity.class);
		// Leaving demo mode goes back to login without the background service having been started.
		assertFalse(Host.serviceStarted());
	}
}
