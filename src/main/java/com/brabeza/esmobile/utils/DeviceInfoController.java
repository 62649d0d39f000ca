/*
 * Wraps each device-table operation in its own short session. Every method builds a new data
 * source, opens it, runs one or a few calls and closes it, so callers never hold a database
 * handle. deleteAllDeviceInfo also clears two saved account keys from the default shared
 * preferences.
 */
package com.brabeza.esmobile.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.brabeza.esmobile.model.DeviceInfo;
import com.brabeza.esmobile.tables.DeviceDataSourceTBL;

import java.util.List;

public class DeviceInfoController {
	
	public Context context;
	
	public DeviceInfoController(Context _context) {
		this.context = _context;
	}
	
	public List<DeviceInfo> getAllDeviceInfos() {
		DeviceDataSourceTBL datasource = new DeviceDataSourceTBL(context); 
		datasource.open();
		List<DeviceInfo> deviceInfos = datasource.getAllDeviceInfos();
		datasource.close();
		return deviceInfos;
	}
	
	public DeviceInfo getDeviceInfo(String deviceID) {
		DeviceDataSourceTBL datasource = new DeviceDataSourceTBL(context); 
		datasource.open();
		DeviceInfo deviceInfo = datasource.getDeviceInfosbyDeviceID(deviceID);
		datasource.close();
		return deviceInfo;
	}
	
	public void updateDeviceInfo(DeviceInfo deviceInfo) {
		DeviceDataSourceTBL datasource = new DeviceDataSourceTBL(context); 
		datasource.open();
		datasource.updateDeviceInfo(deviceInfo);
		datasource.close();
	}
	
/**
 * Loads the full list first, so the read cursor is already closed when the deletes run. It then
 * removes each row by its row id; an empty table skips the loop.
 */
public void deleteAllDeviceInfo() {
		
		DeviceDataSourceTBL datasource = new DeviceDataSourceTBL(context); 
		
		datasource.open();

	    List<DeviceInfo> deviceInfos = datasource.getAllDeviceInfos();

	    for (int i = 0; i < deviceInfos.size(); i++) {
	        DeviceInfo deviceinfo = deviceInfos.get(i);
	        datasource.deleteDeviceInfo(deviceinfo);
	    }
	    datasource.close();
	    
	    SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
   	    SharedPreferences.Editor editor = mPrefs.edit();
	    // Putting null for a string key acts as removing it, so both keys read as absent
	    // afterwards. commit writes synchronously before it returns.
	    editor.putString("pref_accountID", null);
	    editor.putString("pref_mobileID", null);
	    editor.commit();
}
}
