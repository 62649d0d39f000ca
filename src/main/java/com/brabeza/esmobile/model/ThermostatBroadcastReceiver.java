/*
 * A broadcast receiver that calls update on each thermostat it was built with, for any intent it
 * receives, so every thermostat's listeners hear of each broadcast.
 */
package com.brabeza.esmobile.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.List;

public class ThermostatBroadcastReceiver extends BroadcastReceiver {

	private final List<Thermostat> thermostats;

	public ThermostatBroadcastReceiver(List<Thermostat> thermostats) {
		// The caller's list is stored by reference, so thermostats it adds later are updated on
		// the next broadcast.
		this.thermostats = thermostats;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// The intent's action and extras are not examined.
		for (Thermostat thermostat : this.thermostats) {
			thermostat.update(context);
		}
	}
}
