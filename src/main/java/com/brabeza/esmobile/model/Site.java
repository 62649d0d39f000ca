/*
 * A site's fixed address details, plus a mutable map of thermostats keyed by id. Account creates
 * sites but adds no thermostats to them.
 */
package com.brabeza.esmobile.model;

import java.util.HashMap;
import java.util.Map;

public class Site {

	private final String id;
	private final String name;
	private final String street;
	private final String zipcode;

	/**
	 * The reference is final, but getThermostats returns this same map, so callers can change its
	 * contents.
	 */
	private final Map<String, Thermostat> thermostats;

	public Site(String id, String name, String street, String zipcode) {

		this.id = id;
		this.name = name;
		this.street = street;
		this.zipcode = zipcode;

		this.thermostats = new HashMap<String, Thermostat>();
	}

	public String getId() {
		return this.id;
	}

	public String getName() {
		return this.name;
	}

	public String getStreet() {
		return this.street;
	}

	public String getZipcode() {
		return this.zipcode;
	}

	public Map<String, Thermostat> getThermostats() {
		return this.thermostats;
	}

	public void addThermostat(Thermostat thermostat) {

		// A thermostat with an id already present replaces the earlier entry.
		this.thermostats.put(thermostat.getId(), thermostat);
	}
}
