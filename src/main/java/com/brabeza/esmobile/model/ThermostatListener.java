/*
 * Callback that Thermostat.notifyListeners invokes with the thermostat that changed.
 */
package com.brabeza.esmobile.model;

public interface ThermostatListener {
	public void onThermostatChanged(Thermostat thermostat);
}
