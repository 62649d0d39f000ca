/*
 * Handles messages from the chat room, routing each body by its prefix. A body starting with
 * "{name" is parsed as a device status and written over the matching local device row.
 * "!sync_system_settings" reconciles the local device table with the account's device list. A
 * three-word body whose second word is sync_schedule is only announced. Every one of these cases
 * ends with XMPPService.broadcastThermostatUpdate, and each database helper opens and closes its
 * own table handle.
 */
package com.brabeza.esmobile.xmpp;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.brabeza.esmobile.model.Account;
import com.brabeza.esmobile.model.DeviceInfo;
import com.brabeza.esmobile.tables.DeviceDataSourceTBL;
import com.brabeza.esmobile.utils.PropertyString;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

/**
 * MessageListener to process messages from the xmpp server
 * 
 */ 
class AllureMessageListener implements PacketListener {

	private final Context context;

	public AllureMessageListener(Context context) {
		this.context = context;
	}

	@Override
	public void processPacket(Packet msg) {

		String message = ((Message) msg).getBody();
		String sender = msg.getFrom();
		Log.v("com.brabeza.xmpp", "XMPP Message From: " + sender
				+ " Message: " + message);

		if (message.startsWith("{name")) {
			String filename = sender.substring(sender.indexOf("/") + 1,
					sender.length());
			setupSaveMessage(message, filename); 
			XMPPService.broadcastThermostatUpdate();
		} else if (message.startsWith("!sync_system_settings")) {
			Log.d("com.brabeza.xmpp", "Updating Account (not implemented yet)");
			checkedDeviceInfo();

			XMPPService.broadcastThermostatUpdate();
		} else {

			// For example "!abc sync_schedule ok" splits into three words whose second is
			// "sync_schedule", so it is broadcast; any other word count is ignored.
			String[] msgarr = message.split(" ");

			// broadcast when a sync_schedule response arrives
			if (msgarr != null && msgarr.length == 3) {
				if (msgarr[1].toLowerCase()
						.equals("sync_schedule")) {
					XMPPService.broadcastThermostatUpdate();
				}
			}
		}
	}

	private void setupSaveMessage(String message, String id) {
		String[] msgarr = message.split(" "); // Split this message up into sections.
		PropertyString propertyString = new PropertyString(); 

		String deviceid = propertyString.getProperty("id", message);
		String name = propertyString.getProperty("name", message);
		String controller = propertyString.getProperty("controller", message);
		removeNFCModeFile(controller, deviceid);
		// A controller of "schedule:Weekday" or "after:Weekday" gives the title "Weekday"; any
		// other form leaves the title empty.
		String[] tempSchedule = controller.split(":");

		DeviceInfo deviceInfo = new DeviceInfo();
		String scheduleTitle = "";
		if (tempSchedule.length > 1) {
			if (tempSchedule[0].equals("after")) {

				scheduleTitle = tempSchedule[1];
			} else if (tempSchedule[0].equals("schedule")) {

				scheduleTitle = tempSchedule[1];
			}
		}

		String setpointString = propertyString.getProperty("setpoint", message);
		// Each of these readings must end with one suffix character, which is cut off before
		// parsing, so "72.50" followed by a suffix is stored as "72.5"; an empty reading makes
		// substring throw.
		String setpoint = String.valueOf(Double.parseDouble(setpointString.substring(0, setpointString.length() - 1)));
		String ambientString = propertyString.getProperty("ambient", message);
		String ambient = String.valueOf(Double.parseDouble(ambientString.substring(0, ambientString.length() - 1)));
		String humidity = propertyString.getProperty("humidity", message);
		String proximity = propertyString.getProperty("proximity", message);
		String fanModeString = propertyString.getProperty("fan", message);
		String hvacModeString = propertyString.getProperty("hvacmode", message);
		String basereadingString = propertyString.getProperty("basereading", message);
		// the parsed value is not kept; the raw reading is stored below
		Double.parseDouble(basereadingString.substring(0, basereadingString.length() - 1));
		String offsetString = propertyString.getProperty("offset", message);

		deviceInfo.setDeviceId(deviceid);
		deviceInfo.setName(name);
		deviceInfo.setAmbientTemperature(ambient);
		deviceInfo.setFanMode(fanModeString);
		deviceInfo.setHumidity(humidity);
		deviceInfo.setMode(hvacModeString);
		deviceInfo.setScheduleTitle(scheduleTitle);
		deviceInfo.setSetpoint(setpoint);

		// Mobile proximity is forced to "false" only while the app is in the foreground, the body
		// has more than three space-separated words and the proximity value is not "true" in any
		// letter case.
		if (isApplicationInForeground() && msgarr != null && (msgarr.length > 3 && !Boolean.valueOf(proximity))) {
			deviceInfo.setIsMobileProx("false");	

		}
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date currentDate = new Date(System.currentTimeMillis());

		String date = dateFormat.format(currentDate);
		deviceInfo.setLastupdate(date);
		deviceInfo.setBasereading(basereadingString);
		deviceInfo.setOffset(offsetString);
		updateDeviceInfo(deviceInfo); 
	}


	/**
	 * Writes only when the table already holds at least one row, so on an empty table the status
	 * is dropped rather than inserted.
	 */
	private void updateDeviceInfo(DeviceInfo deviceInfo) {

		DeviceDataSourceTBL deviceDataSourceTBL = new DeviceDataSourceTBL(context);
		deviceDataSourceTBL.open(); //Open device data source
		final List<DeviceInfo> deviceInfos = deviceDataSourceTBL.getAllDeviceInfos();
		if (deviceInfos != null && deviceInfos.size() > 0) {

			deviceDataSourceTBL.updateDeviceInfo(deviceInfo);
		}
		deviceDataSourceTBL.close();
	}

	private void checkedDeviceInfo() {

		Account account = new Account(); // get account
		if (account.isLogin(context)) {
			Log.d("com.brabeza.xmpp", "Updating Account checkedDeviceInfo");

			List<DeviceInfo> accountDeviceInfos = account.getDeviceInfos(); // Gets the device infos
			// Check if Account service returned any deviceinfos differ from 0

			if (accountDeviceInfos.size() > 0) {

				DeviceDataSourceTBL deviceDataSourceTBL = new DeviceDataSourceTBL(context);
				deviceDataSourceTBL.open();

				final List<DeviceInfo> deviceInfos = deviceDataSourceTBL.getAllDeviceInfos(); // Gets the device Info from Database

				// With no local rows, every device from the account is inserted as is.
				if (deviceInfos.size() == 0) {
					//Database Empty locally
					// Populate local database with information from Account
					for (int i=0; i< accountDeviceInfos.size(); i++) {
						DeviceInfo deviceInfo = accountDeviceInfos.get(i);
						deviceDataSourceTBL.createDeviceInfo(deviceInfo);
					}
				//Database populated
				} else if (!istheSameHash(account.getHash())) {

					// Reached only when the account hash differs from the stored one or none is
					// stored. Account devices with no local row, seen as a null name, are
					// inserted; those already present are collected for the pass below.
					List<DeviceInfo> oldDeviceinfosList = new ArrayList<DeviceInfo>();
					for (int i = 0; i <  accountDeviceInfos.size(); i++) {

						DeviceInfo accDeviceInfo = accountDeviceInfos.get(i);
						DeviceInfo oldDeviceInfo =  deviceDataSourceTBL.getDeviceInfosbyDeviceID(accDeviceInfo.getDeviceId());

						if (oldDeviceInfo.getName()==null) {

							deviceDataSourceTBL.createDeviceInfo(accDeviceInfo);

						} else {

							oldDeviceinfosList.add(accDeviceInfo);
						}
					}

					// Iterates the rows read before the inserts above, so newly created rows are
					// never deleted here.
					for (int j = 0; j < deviceInfos.size(); j++) {

						// If no account device matched an existing row, every pre-existing local
						// row is deleted.
						if (oldDeviceinfosList.size()== 0) {

							deviceDataSourceTBL.deleteDeviceInfo(deviceInfos.get(j));

						} else  {
							//Updating the information associated in particular to that Device 
							DeviceInfo deviceInfo = deviceInfos.get(j);
							boolean isMatchNewDevice = false;

							for (int k= 0; k < oldDeviceinfosList.size(); k++) {

								// A local row whose ID matches a collected account device takes
								// that device's name and is updated; unmatched rows are deleted
								// below.
								if (oldDeviceinfosList.get(k).getDeviceId().equals(deviceInfo.getDeviceId())) {
									isMatchNewDevice = true;
									deviceInfo.setName(oldDeviceinfosList.get(k).getName());
									deviceDataSourceTBL.updateDeviceInfo(deviceInfo);

								} 

							}
							if (! isMatchNewDevice) {

								deviceDataSourceTBL.deleteDeviceInfo(deviceInfo);
							}

						}
					}

				}

				deviceDataSourceTBL.close();
			}

		}
	}

	private boolean istheSameHash(String newHash) {

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);


		String oldhashID = preferences.getString("pref_hashID", null);

		// Returns true only when a hash is stored and equals the new one; a missing stored hash
		// always counts as different.
		if (oldhashID != null && oldhashID.equals(newHash)) return true;
		return false;
	}

	private void removeNFCModeFile(String controller, String deviceid) {

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		String mobileID = preferences.getString("pref_mobileID", null);

		// The per-device "nfcMode<id>" file is removed unless the controller is exactly "manual
		// from " plus this phone's mobile ID; with no stored ID the comparison is against "manual
		// from null".
		if (!controller.equals("manual from " + mobileID)) {
			File file = context.getFileStreamPath("nfcMode" + deviceid);
			if (file.exists()) {

				file.delete();

			}

		}


	}

	/**
	 * Returns true only when a running process named "com.brabeza.esmobile" has foreground
	 * importance.
	 */
	private boolean isApplicationInForeground() {

		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> procInfos = activityManager
				.getRunningAppProcesses();
		for (RunningAppProcessInfo appProcess : procInfos) {
			if (appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {

				if (appProcess.processName.equals("com.brabeza.esmobile")) {

					return true;

				}
			}
		}
		return false;
	}
}
