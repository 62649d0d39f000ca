/*
 * Fetches a thermostat's schedules with a GET on the same path PostJsonRequest writes to, parses
 * the answer as a JSON array and copies each object into a ScheduleModel field by field. An empty
 * array and every failure (no answer, a non-200 answer, bad JSON or a missing required key) all
 * give null, so null alone does not tell the two apart.
 */
package com.brabeza.esmobile.JSON;

import android.util.Log;

import com.brabeza.esmobile.model.AccountServer;
import com.brabeza.esmobile.model.ScheduleModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a thermostat's schedules from the account service.
 */
public class GetJsonRequest {

	/**
	 * Returns the schedules, or null when there are none or the call fails.
	 */
	public List<ScheduleModel> getJSON(String deviceID, String siteID) {
		try {
			JSONArray array = new JSONArray(AccountServer.read(AccountServer.call(
					PostJsonRequest.schedulesPath(deviceID, siteID), null, null)));
			// An empty array is turned into null, not an empty list, so callers test for null
			// only.
			if (array.length() == 0) {
				return null;
			}
			List<ScheduleModel> list = new ArrayList<ScheduleModel>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.getJSONObject(i);
				ScheduleModel model = new ScheduleModel();
				model.id = o.getInt("id");
				model.idString = o.getString("idString");
				model.title = o.getString("title");
				model.fromHour = o.getInt("fromHour");
				model.untilHour = o.getInt("untilHour");
				model.fromMin = o.getString("fromMin");
				model.untilMin = o.getString("untilMin");
				model.fromMode = o.getString("fromMode");
				model.untilMode = o.getString("untilMode");
				model.temp = o.getInt("temp");
				model.tempMode = o.getString("tempMode");
				model.isOn = o.getBoolean("isOn");
				// optString does not throw on a missing key, unlike the getters above; it gives an
				// empty string, so an entry without a checksum still loads.
				model.checksum = o.optString("checksum");
				list.add(model);
			}
			return list;
		} catch (Exception e) {
			Log.e("com.brabeza.json", "Unable to get schedules", e);
			return null;
		}
	}
}
