/*
 * Turns each ScheduleModel into a JSON object, POSTs the whole array as application/json to the
 * device's schedules path, and keeps the checksum from the JSON answer for later getCheckSum
 * calls. schedulesPath is shared with GetJsonRequest so reads and writes address the same
 * resource.
 */
package com.brabeza.esmobile.JSON;

import android.net.Uri;
import android.util.Log;

import com.brabeza.esmobile.model.AccountServer;
import com.brabeza.esmobile.model.ScheduleModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * Replaces a thermostat's schedules on the account service and keeps the checksum it answers.
 */
public class PostJsonRequest {

	/**
	 * Empty until a Post succeeds; a failed Post keeps the previous value.
	 */
	private String checkSum = "";

	public boolean Post(List<ScheduleModel> list, String deviceID, String siteID) {
		try {
			JSONArray array = new JSONArray();
			for (ScheduleModel model : list) {
				JSONObject o = new JSONObject();
				o.put("id", model.id);
				o.put("idString", model.idString);
				o.put("title", model.title);
				o.put("fromHour", model.fromHour);
				o.put("untilHour", model.untilHour);
				o.put("fromMin", model.fromMin);
				o.put("untilMin", model.untilMin);
				o.put("fromMode", model.fromMode);
				o.put("untilMode", model.untilMode);
				o.put("temp", model.temp);
				o.put("tempMode", model.tempMode);
				o.put("isOn", model.isOn);
				o.put("checksum", model.checksum);
				array.put(o);
			}
			String answer = AccountServer.read(AccountServer.call(schedulesPath(deviceID, siteID),
					"application/json", array.toString()));
			// An answer without a checksum key throws here, so Post returns false and the old
			// checksum stays.
			checkSum = new JSONObject(answer).getString("checksum");
			return true;
		} catch (Exception e) {
			Log.e("com.brabeza.json", "Unable to post schedules", e);
			return false;
		}
	}

	public String getCheckSum() {
		return checkSum;
	}

	/**
	 * deviceID is URI-encoded, so a slash stays inside one segment: device "A/B" on site "1001"
	 * gives /systems/1001/devices/A%2FB/schedules.
	 */
	static String schedulesPath(String deviceID, String siteID) {
		return AccountServer.systemPath(siteID) + "/devices/" + Uri.encode(deviceID)
				+ "/schedules";
	}
}
