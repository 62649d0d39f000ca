/*
 * Shows one thermostat's schedule list and keeps it in step with a remote JSON store. In demo mode
 * a single hard-coded item is bound at once; otherwise the stored device row is loaded by the
 * intent's "id" extra and the list is fetched on a worker thread, then bound on the UI thread
 * through a ScheduleArrayList adapter. Toggling or removing an item goes through editSchedule,
 * which posts the rebuilt list and sends a sync command carrying the resulting checksum. A
 * receiver for XMPPService.BROADCAST_ACTION is registered from onResume to onPause, and onResume,
 * onThermostatChanged and editSchedule all refetch through updateScheduleList.
 */
package com.brabeza.esmobile;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.brabeza.esmobile.JSON.GetJsonRequest;
import com.brabeza.esmobile.JSON.PostJsonRequest;
import com.brabeza.esmobile.model.DeviceInfo;
import com.brabeza.esmobile.model.ScheduleModel;
import com.brabeza.esmobile.model.Thermostat;
import com.brabeza.esmobile.model.ThermostatBroadcastReceiver;
import com.brabeza.esmobile.model.ThermostatListener;
import com.brabeza.esmobile.utils.DeviceInfoController;
import com.brabeza.esmobile.utils.XMPPCommand;
import com.brabeza.esmobile.view.ScheduleArrayList;
import com.brabeza.esmobile.xmpp.XMPPService;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Schedule List Activity used to display schedule list, and control each
 * schedule item to be turned on or off.
 * 
 */
public class ScheduleListActivity extends Activity implements
		ThermostatListener {

	private BroadcastReceiver broadcastReceiver;
	private LinkedList<Thermostat> thermostats;
	/**
	 * Static, so it is shared by every instance of this screen and a later instance overwrites it;
	 * onDestroy uses it to detach this activity as a listener.
	 */
	private static Thermostat thermostat;
	/**
	 * True only between a registration in onResume and the next onPause, so onPause never
	 * unregisters a receiver twice or one that was never registered.
	 */
	private boolean registered;
	DeviceInfoController deviceInfoController;
	DeviceInfo deviceInfo;
	/**
	 * Stays null until the first fetch (or the demo setup) builds it; updateScheduleList and
	 * onThermostatChanged do nothing while it is null, and editSchedule reads the current items
	 * from it.
	 */
	private ScheduleArrayList scheduleArrayList;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_schedule_list);
		Intent intent = this.getIntent();

		TextView tabBarTitle = (TextView) findViewById(R.id.tabBartitle);
		tabBarTitle.setText(intent.getStringExtra("name"));

		boolean isDemo = Boolean
				.parseBoolean(intent.getStringExtra("demo"));
		
		// In demo mode deviceInfoController and deviceInfo stay null, which is why every later
		// network path first checks the demo flag.
		if (isDemo) {
			getDemoSchedule();
		} else {
			deviceInfoController = new DeviceInfoController(this);
			deviceInfo = deviceInfoController.getDeviceInfo(intent
					.getStringExtra("id"));
			// Runs before getScheduleJSON, so the onThermostatChanged call made during setup finds
			// no adapter and starts no fetch; the first fetch is the one below.
			setupThermostatListener();
			getScheduleJSON();
		}
	}

	// Build up skeletal data for demo.
	void getDemoSchedule() {
		final Intent intent = this.getIntent();
		final List<ScheduleModel> scheduleList = new ArrayList<ScheduleModel>();

		ScheduleModel model = new ScheduleModel();
		model.id = 0;
		model.idString = "YOGA";
		model.title = "YOGA";
		model.fromHour = 7;
		model.untilHour = 8;
		model.fromMin = "0";
		model.untilMin = "0";
		model.fromMode = "AM";
		model.untilMode = "AM";
		model.temp = 76;
		model.tempMode = "F";
		model.isOn = true;
		model.checksum = "";
		scheduleList.add(model);
		final Activity activity = this;
		// Called from onCreate on the UI thread, so the Runnable runs straight away; scheduleList
		// is never null here, so the empty-list label is always cleared.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Show No Event Shceduled Label
				TextView noScheduleTV = (TextView) findViewById(R.id.noSchedule);
				if (scheduleList == null) {
					noScheduleTV.setText("No Events Scheduled");
				} else {
					noScheduleTV.setText("");
				}

				DeviceInfo deviceInfo = new DeviceInfo();
				deviceInfo.setDeviceId("1");
				deviceInfo.setName("Livingroom");

				scheduleArrayList = new ScheduleArrayList(
						activity, scheduleList, intent
								.getStringExtra("demo"), deviceInfo);
				final ListView scheduleListView = (ListView) findViewById(R.id.schedulelist);
				scheduleListView.setAdapter(scheduleArrayList);
			}
		});
	}
	
	/*
	 * Load the schedule list from the JSON request
	 */
	void getScheduleJSON() {
		final Activity activity = this;
		// The network read stays off the main thread; views are touched only inside the
		// runOnUiThread block.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Intent intent = ScheduleListActivity.this
						.getIntent();
				GetJsonRequest getJsonRequest = new GetJsonRequest();
				final List<ScheduleModel> values = getJsonRequest
						.getJSON(deviceInfo.getDeviceId(),
								deviceInfo.getSiteID());
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						TextView noScheduleTV = (TextView) findViewById(R.id.noSchedule);
						// A null result shows the empty label, and the adapter is still built with
						// that null list.
						if (values == null) {
							noScheduleTV.setText("No Events Scheduled");
						} else {
							noScheduleTV.setText("");
						}

						scheduleArrayList = new ScheduleArrayList(
								activity, values, intent
										.getStringExtra("demo"),
								deviceInfo);
						final ListView scheduleListView = (ListView) findViewById(R.id.schedulelist);
						scheduleListView.setAdapter(scheduleArrayList);
					}
				});

			}
		}).start();

	}
	
	/*
	 * 'Add' button on the title click
	 */
	public void AddScheduleClick(View v) {
		Intent intent = this.getIntent();

		// Passes the demo, name and id extras on, so the add screen can find the same device.
		Intent i = new Intent(this, AddScheduleActivity.class);
		i.putExtra("demo", intent.getStringExtra("demo"));
		i.putExtra("name", intent.getStringExtra("name"));
		i.putExtra("id", intent.getStringExtra("id"));
		intent.putExtra("scheduleTitle", "");
		startActivity(i);
	}

	/*
	 * Modify Active or Partial schedule item based on checkbox switch
	 */
	public void editSchedule(String id, boolean isChecked, boolean isUpdated) {
		// Rebuilds the list from the adapter: items with another id are kept as they are, and the
		// matching item is either copied with isOn set to isChecked (isUpdated true) or left out
		// (isUpdated false, a removal). Example: items A, B, C with ("B", false, false) posts [A,
		// C]; with ("B", true, true) it posts [A, B with isOn true, C], the copy's id being its
		// position 1.
		boolean isDemo = Boolean.parseBoolean(getIntent().getStringExtra("demo"));
		if (!isDemo) {
			final List<ScheduleModel> scheduleList = new ArrayList<ScheduleModel>();

			for (int i = 0; i < scheduleArrayList.getValues().size(); i++) {
				ScheduleModel model = (ScheduleModel) scheduleArrayList
						.getItem(i);

				if (model.idString.equals(id)) {
					if (isUpdated) {
						ScheduleModel newmodel = new ScheduleModel();
						newmodel.id = i;
						newmodel.idString = model.idString;
						newmodel.title = model.title;
						newmodel.fromHour = model.fromHour;
						newmodel.untilHour = model.untilHour;
						newmodel.fromMin = model.fromMin;
						newmodel.untilMin = model.untilMin;
						newmodel.fromMode = model.fromMode;
						newmodel.untilMode = model.untilMode;
						newmodel.temp = model.temp;
						newmodel.tempMode = model.tempMode;
						newmodel.isOn = isChecked;
						newmodel.checksum = model.checksum;
						scheduleList.add(newmodel);
					}
				} else {
					scheduleList.add(model);
				}
			}

			if (scheduleList != null) {
				final Activity activity = this;
				new Thread(new Runnable() {
					@Override
					public void run() {
						PostJsonRequest postJsonRequest = new PostJsonRequest();
						// The post must finish first, because the sync_schedule command carries
						// the checksum that this post returns.
						postJsonRequest.Post(scheduleList, deviceInfo.getDeviceId(),
								deviceInfo.getSiteID());
						
						// compose command string
						String message = "sync_schedule "
								+ postJsonRequest.getCheckSum();

						XMPPCommand xmppCommand = new XMPPCommand();
						xmppCommand.sendCommand(activity, message, deviceInfo.getDeviceId());

						// After a removal the list is refetched once the post is done. A toggle is
						// left as displayed.
						if (!isUpdated) {
							updateScheduleList();
						}
					}

				}).start();
			}
		}

	}

	/*
	 * Thermostat object setup
	 */
	void setupThermostatListener() {
		if (thermostats == null)
			thermostats = new LinkedList<Thermostat>();

		List<DeviceInfo> deviceInfos = deviceInfoController
				.getAllDeviceInfos();

		// A Thermostat is created for every stored device and added to the list handed to the
		// broadcast receiver; only the one whose id matches this screen's device gets this
		// activity as a listener and an immediate change call.
		if (deviceInfos.size() > 0) {
			for (int i = 0; i < deviceInfos.size(); i++) {
				DeviceInfo deInfo = deviceInfos.get(i);
				Thermostat tst = new Thermostat(deInfo.getDeviceId(),
						deInfo.getName(), deInfo.getSiteID());

				thermostats.add(tst);
				if (deviceInfo.getDeviceId().equals(deInfo.getDeviceId())) {

					thermostat = tst;
					thermostat.addListener(this);
					onThermostatChanged(thermostat);
				}
			}
		}
	}

	/*
	 * Automatically Update schedule list when any changes occurred.
	 */
	@Override
	public void onThermostatChanged(Thermostat thermostat) {
		if (scheduleArrayList != null) {
			updateScheduleList();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (thermostat != null) {
			// Detaches the listener, so a destroyed screen is no longer called back by the shared
			// static thermostat.
			thermostat.removeListener(this);
		}
	}

	/*
	 * Stop thermostat listening when leaving current Activity
	 */
	@Override
	protected void onPause() {
		super.onPause();
		boolean isDemo = Boolean.parseBoolean(getIntent().getStringExtra(
				"demo"));
		if (!isDemo && registered) {
			unregisterReceiver(broadcastReceiver);
			registered = false;
		}
	}

	/*
	 * Begin thermostat listening when back to current Activity
	 */
	@Override
	protected void onResume() {
		super.onResume();
		boolean isDemo = Boolean.parseBoolean(getIntent().getStringExtra(
				"demo"));
		if (!isDemo) {
			Log.d("com.brabeza.sch", "sch-onResume");
			// A new receiver is built around the thermostats list on each resume and is paired
			// with the unregister in onPause.
			broadcastReceiver = new ThermostatBroadcastReceiver(thermostats);
			registerReceiver(broadcastReceiver, new IntentFilter(
					XMPPService.BROADCAST_ACTION));
			registered = true;
			// Refreshes on every return to the screen; while the adapter has not been built yet
			// this call does nothing.
			updateScheduleList();
		}

	}

	/**
	 * Rebuild schedule list when partial or active schedule items have been
	 * modified.
	 */
	void updateScheduleList() {
		if (scheduleArrayList != null) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					final Intent intent = getIntent();
					GetJsonRequest getJsonRequest = new GetJsonRequest();
					final List<ScheduleModel> values = getJsonRequest.getJSON(deviceInfo.getDeviceId(), deviceInfo.getSiteID());
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							TextView noScheduleTV = (TextView) findViewById(R.id.noSchedule);
							if (values == null) {
								noScheduleTV.setText("No Events Scheduled");
							} else {
								noScheduleTV.setText("");
							}

							// Re-reads the device row on the UI thread; the adapter's device info
							// is replaced only when the row holds a non-empty schedule title.
							deviceInfo = deviceInfoController.getDeviceInfo(intent.getStringExtra("id"));
							if(deviceInfo.getScheduleTitle() != null && !deviceInfo.getScheduleTitle().isEmpty()){
								scheduleArrayList.setDeviceInfo(deviceInfo);
							}

							// Swapping the list alone does not redraw; notifyDataSetChanged makes
							// the ListView re-query the adapter.
							scheduleArrayList.setScheduleList(values);
							scheduleArrayList.notifyDataSetChanged();
						}
					});
				}
			}).start();
		}
		
	}
}
