/*
 * A thermostat's identity with observer support. Each call to update or notifyListeners invokes
 * onThermostatChanged on every registered listener, in registration order. It also holds a flag
 * recording whether the temperature offset view is open.
 */
package com.brabeza.esmobile.model;

import android.content.Context;

import java.util.LinkedList;
import java.util.List;

public class Thermostat {
	public static final int TEMP_MIN = 60;
	public static final int HEATING_THRESHOLD = 73;
	public static final int COOLING_THRESHOLD = 75;

	private final String id;
	private final String name;
	private final String siteID;
	private boolean isTempOffsetViewOpen = false;

	/**
	 * A list rather than a set, so a listener added twice is notified twice, and remove drops only
	 * its first occurrence.
	 */
	private final List<ThermostatListener> listeners;

	public Thermostat(String id, String name, String siteID) {
		this.id = id;
		this.name = name;
		this.siteID = siteID;
		this.listeners = new LinkedList<ThermostatListener>();
	}

	/**
	 * For observer
	 * 
	 * @param thermostatListener
	 */
	public void addListener(ThermostatListener thermostatListener) {
		this.listeners.add(thermostatListener);
	}

	public void removeListener(ThermostatListener thermostatListener) {
		this.listeners.remove(thermostatListener);
	}

	public void notifyListeners() {
		// Adding or removing a listener from inside a callback changes the list mid-iteration and
		// throws ConcurrentModificationException.
		for (ThermostatListener listener : this.listeners) {
			listener.onThermostatChanged(this);
		}
	}

	public void update(Context context) {
		// Only notifies listeners.
		this.notifyListeners();
	}

	public String getId() {
		return this.id;
	}

	public String getName() {
		return this.name;
	}

	public String getSiteID() {
		return this.siteID;
	}

	public boolean isTempOffsetViewOpen() {
		return this.isTempOffsetViewOpen;
	}

	public void setIsTempOffsetViewOpen(final boolean isTempOffsetViewOpen) {
		this.isTempOffsetViewOpen = isTempOffsetViewOpen;
	}
}
