package com.brabeza.esmobile.model;

/**
 * One scheduled event of a thermostat, as the account service stores it.
 */
public class ScheduleModel {
	public int id;
	public String idString;
	public String title;
	public int fromHour;
	public int untilHour;
	public String fromMin;
	public String untilMin;
	public String fromMode;
	public String untilMode;
	public int temp;
	public String tempMode;
	public boolean isOn;
	public String checksum;
}
