package com.brabeza.esmobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.brabeza.esmobile.model.DeviceInfo;
import com.brabeza.esmobile.model.Thermostat;
import com.brabeza.esmobile.utils.DeviceInfoController;
import com.brabeza.esmobile.view.ScheduleDeviceList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Schedule Activity used to display the list of thermostats whose schedules
 * can be viewed.
 * 
 */
public class ScheduleActivity extends Activity {

	private List<DeviceInfo> values;
	private Collection<Thermostat> thermostats;
	public static ScheduleActivity group;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_schedule);
		populateThermostats();

		// The static reference is set only after the list is built and points to the most recently
		// created instance.
		group = this;
	}

	/**
	 * Read & compose essential information for populating UI. Reads from DB if
	 * real thermostats otherwise build skeletal data for demo.
	 */
	private void populateThermostats() {
		Intent intent = this.getIntent();

		boolean isDemo = Boolean.parseBoolean(intent
				.getStringExtra("demo"));
		if (!isDemo) {

			DeviceInfoController deviceInfoController = new DeviceInfoController(
					this);
			values = deviceInfoController.getAllDeviceInfos();
		} else {
			// Demo data is a single device with ID "1", so nothing is read from the database.
			Log.d("com.brabeza.sch", "sch-demo");
			DeviceInfo deviceInfo = new DeviceInfo();
			deviceInfo.setDeviceId("1");
			deviceInfo.setName("Livingroom");
			values = new ArrayList<DeviceInfo>();
			values.add(deviceInfo);
		}

		final ListView devicesList = (ListView) findViewById(R.id.devicesList);
		// The raw "demo" string, possibly null, is passed on unparsed so the adapter can forward
		// it.
		devicesList.setAdapter(new ScheduleDeviceList(this, values, intent
				.getStringExtra("demo")));
	}

}
