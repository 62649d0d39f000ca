/*
 * Common contract for anything with an id, a name and one of two kinds.
 */
package com.brabeza.esmobile.model;

public interface Device {
	static enum DeviceType {
		THERMOSTAT, MOBILE
	};

	public String getId();

	public String getName();

	public DeviceType getType();
}
