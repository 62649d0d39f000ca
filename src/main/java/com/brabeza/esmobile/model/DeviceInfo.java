/*
 * A mutable record for one device row. Its field names match the column names in MySQLiteHelper,
 * and everything but id is held as a string. Account fills identity, proximity flag, setpoints and
 * timestamp, and getTimeDiff turns lastupdate into an age in seconds.
 */
package com.brabeza.esmobile.model;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DeviceInfo {
	public long id;
	/**
	 * Account puts the stored account ID here, not a site id.
	 */
	public String siteID;// account ID
	public String deviceId;// deviceid
	public String name;// device name
	public String isHVACOn;
	/**
	 * Account stores "true" or "false" here, produced by Boolean.toString.
	 */
	public String isMobileProx;// is mobile prox
	public String ambientTemperature;
	public String mode;
	public String fanMode;
	public String humidity;
	public String proximitySetpointCool;
	public String proximitySetpointHeat;
	/**
	 * Account sets this to the integer part of the stored value, for example "78" from "78.0".
	 */
	public String proximitySetpointMax;// coolaway
	public String proximitySetpointMin;// heataway
	public String setpoint;
	public String scheduleTitle;
	public String type;
	/**
	 * Local time as "yyyy-MM-dd HH:mm:ss"; getTimeDiff cannot parse any other form.
	 */
	public String lastupdate;
	public String basereading;
	public String offset;

	/**
	 * Returns the age of lastupdate in whole seconds. It throws ParseException when the text does
	 * not fit the pattern.
	 */
	public long getTimeDiff() throws ParseException {
		// Returned unchanged when no timestamp is set.
		long diff = 100;
		if (lastupdate != null && !lastupdate.isEmpty()) {

			SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date curDate = new Date(System.currentTimeMillis());
			String timeNow = s.format(curDate);// get current time string

			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			// Formatting now and parsing it back drops milliseconds, so both sides are whole
			// seconds. For 10:00:00 and a current time of 10:02:05.7 on the same day, the result
			// is 125.
			Date now = df.parse(timeNow);
			Date updated = df.parse(lastupdate);

			// Negative if lastupdate lies in the future.
			diff = (now.getTime() - updated.getTime()) / 1000;
		}
		return diff;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getSiteID() {
		return siteID;
	}

	public void setSiteID(String siteID) {
		this.siteID = siteID;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIsHVACOn() {
		return isHVACOn;
	}

	public void setIsHVACOn(String isHVACOn) {
		this.isHVACOn = isHVACOn;
	}

	public String getIsMobileProx() {
		return isMobileProx;
	}

	public void setIsMobileProx(String isMobileProx) {
		this.isMobileProx = isMobileProx;
	}

	public String getAmbientTemperature() {
		return ambientTemperature;
	}

	public void setAmbientTemperature(String ambientTemperature) {
		this.ambientTemperature = ambientTemperature;
	}

	public String getFanMode() {
		return fanMode;
	}

	public void setFanMode(String fanMode) {
		this.fanMode = fanMode;
	}

	public String getHumidity() {
		return humidity;
	}

	public void setHumidity(String humidity) {
		this.humidity = humidity;
	}

	public String getMode() {
		return mode;
	}

	public void setMode(String mode) {
		this.mode = mode;
	}

	public String getProximitySetpointCool() {
		return proximitySetpointCool;
	}

	public void setProximitySetpointCool(String proximitySetpointCool) {
		this.proximitySetpointCool = proximitySetpointCool;
	}

	public String getProximitySetpointHeat() {
		return proximitySetpointHeat;
	}

	public void setProximitySetpointHeat(String proximitySetpointHeat) {
		this.proximitySetpointHeat = proximitySetpointHeat;
	}

	public String getProximitySetpointMax() {
		return proximitySetpointMax;
	}

	public void setProximitySetpointMax(String proximitySetpointMax) {
		this.proximitySetpointMax = proximitySetpointMax;
	}

	public String getProximitySetpointMin() {
		return proximitySetpointMin;
	}

	public void setProximitySetpointMin(String proximitySetpointMin) {
		this.proximitySetpointMin = proximitySetpointMin;
	}

	public String getScheduleTitle() {
		return scheduleTitle;
	}

	public void setScheduleTitle(String scheduleTitle) {
		this.scheduleTitle = scheduleTitle;
	}

	public String getSetpoint() {
		return setpoint;
	}

	public void setSetpoint(String setpoint) {
		this.setpoint = setpoint;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getLastupdate() {
		return lastupdate;
	}

	public void setLastupdate(String lastupdate) {
		this.lastupdate = lastupdate;
	}

	public String getBasereading() {
		return basereading;
	}

	public void setBasereading(String basereading) {
		this.basereading = basereading;
	}

	public String getOffset() {
		return offset;
	}

	public void setOffset(String offset) {
		this.offset = offset;
	}

}
