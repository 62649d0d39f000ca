/*
 * Stores and reads device rows in a local SQLite table through MySQLiteHelper. A caller builds an
 * instance, calls open to get a writable database, runs create, read, update or delete calls, then
 * calls close. Every read goes through cursorToDevice, which maps columns by position, so the
 * order of allColumns and the indexes used there must stay in step. Delete finds rows by local row
 * id, while the single-device read and the update find them by device id.
 */
package com.brabeza.esmobile.tables;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.brabeza.esmobile.database_helper.MySQLiteHelper;
import com.brabeza.esmobile.model.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class DeviceDataSourceTBL {
	  // Database fields
	  private SQLiteDatabase database;
	  private MySQLiteHelper dbHelper;
	  /**
	   * Projection used by every query here. Position i in this array is read as cursor column i
	   * by cursorToDevice, so adding or reordering a column means changing both places.
	   */
	  private String[] allColumns = { MySQLiteHelper.COLUMN_ID,
			    			MySQLiteHelper.COLUMN_SITEID,
			  				MySQLiteHelper.COLUMN_DEVICEID,
			  				MySQLiteHelper.COLUMN_DEVICENAME,
			  				MySQLiteHelper.COLUMN_ISHAVCON,
			  				MySQLiteHelper.COLUMN_ISMOBILEPROX,
			  				MySQLiteHelper.COLUMN_AMBIENT,
			  				MySQLiteHelper.COLUMN_FANMODE,
			  				MySQLiteHelper.COLUMN_HUMIDITY,
			  				MySQLiteHelper.COLUMN_MODE,
			  				MySQLiteHelper.COLUMN_PROXIMITYSETPOINTCOOL,
			  				MySQLiteHelper.COLUMN_PROXIMITYSETPOINTHEAT,
			  				MySQLiteHelper.COLUMN_PROXIMITYSETPOINTMAX,
			  				MySQLiteHelper.COLUMN_PROXIMITYSETPOINTMIN,
			  				MySQLiteHelper.COLUMN_SCHEDULETITLE,
			  				MySQLiteHelper.COLUMN_SETPOINT,
			  				MySQLiteHelper.COLUMN_TYPE,
			  				MySQLiteHelper.COLUMN_LASTUPDATE,
			  				MySQLiteHelper.COLUMN_BASEREADING,
			  				MySQLiteHelper.COLUMN_OFFSET
	  						
	  };
	  
	  public DeviceDataSourceTBL(Context context) {
		    dbHelper = new MySQLiteHelper(context);
		  }
	  
	  /**
	   * Must run before any other method, because database stays null until here and every query
	   * and write uses this handle.
	   */
	  public void open() throws SQLException {
		    database = dbHelper.getWritableDatabase();
		  }
		  
	  /**
	   * Closing the helper closes the database it handed out, so the instance needs open again
	   * before any further use.
	   */
	  public void close() {
		    dbHelper.close();
		  }
	  
	  /**
	   * Inserts a new row built from deviceInfo and returns that row as read back, carrying its
	   * generated row id. Only site id, device id, name, mobile-prox flag, the four proximity
	   * setpoints and lastupdate come from the argument. The other columns get fixed starting
	   * values whatever deviceInfo holds.
	   */
	  public DeviceInfo createDeviceInfo(DeviceInfo deviceInfo) {
		    ContentValues values = new ContentValues();
		    
		    // Removes all whitespace, so "Site 12 A" is stored as "Site12A". siteID must not be
		    // null here, because replaceAll is called on it.
		    String systemid = deviceInfo.siteID.replaceAll("\\s+",""); 
		    values.put(MySQLiteHelper.COLUMN_SITEID, systemid);
		    values.put(MySQLiteHelper.COLUMN_DEVICEID, deviceInfo.deviceId);
		    values.put(MySQLiteHelper.COLUMN_DEVICENAME, deviceInfo.name);
		    values.put(MySQLiteHelper.COLUMN_ISHAVCON, "NO");
		    values.put(MySQLiteHelper.COLUMN_ISMOBILEPROX, deviceInfo.isMobileProx);
		    values.put(MySQLiteHelper.COLUMN_AMBIENT, "76");
		    values.put(MySQLiteHelper.COLUMN_FANMODE, "AUTO");
		    values.put(MySQLiteHelper.COLUMN_HUMIDITY, "45");
		    values.put(MySQLiteHelper.COLUMN_MODE, "OFF");
		    // Each proximity setpoint falls back to a fixed default when it is null: 76 for cool
		    // and heat, 80 for max and 72 for min.
		    if(deviceInfo.proximitySetpointCool != null)
		    	values.put(MySQLiteHelper.COLUMN_PROXIMITYSETPOINTCOOL, deviceInfo.proximitySetpointCool);
		    else
		    	values.put(MySQLiteHelper.COLUMN_PROXIMITYSETPOINTCOOL, "76");
		    if(deviceInfo.proximitySetpointHeat != null)
		    	values.put(MySQLiteHelper.COLUMN_PROXIMITYSETPOINTHEAT, deviceInfo.proximitySetpointHeat);
		    else	
		    	values.put(MySQLiteHelper.COLUMN_PROXIMITYSETPOINTHEAT, "76");
		    if(deviceInfo.proximitySetpointMax != null)
		    	values.put(MySQLiteHelper.COLUMN_PROXIMITYSETPOINTMAX, deviceInfo.proximitySetpointMax);
		    else
		    	values.put(MySQLiteHelper.COLUMN_PROXIMITYSETPOINTMAX, "80");
		    if(deviceInfo.proximitySetpointMin != null)
		    	values.put(MySQLiteHelper.COLUMN_PROXIMITYSETPOINTMIN, deviceInfo.proximitySetpointMin);
		    else
		    	values.put(MySQLiteHelper.COLUMN_PROXIMITYSETPOINTMIN, "72");
		    values.put(MySQLiteHelper.COLUMN_SCHEDULETITLE, "");
		    values.put(MySQLiteHelper.COLUMN_SETPOINT, "76");
		    values.put(MySQLiteHelper.COLUMN_TYPE, "");
		    // A null lastupdate is stored as an empty string rather than SQL NULL.
		    if(deviceInfo.lastupdate != null)
		    	values.put(MySQLiteHelper.COLUMN_LASTUPDATE, deviceInfo.lastupdate);
		    else
		    	values.put(MySQLiteHelper.COLUMN_LASTUPDATE, "");
		    values.put(MySQLiteHelper.COLUMN_BASEREADING, "76");
		    values.put(MySQLiteHelper.COLUMN_OFFSET, "0");
		    
		    
		    // insert returns the new row id, or -1 if the row could not be written.
		    long insertId = database.insert(MySQLiteHelper.DEVICES_TBL, null,
		        values);
		    // Reads the row back by that id, so the returned object reflects what was actually
		    // stored, including the id the database assigned.
		    Cursor cursor = database.query(MySQLiteHelper.DEVICES_TBL,
		        allColumns, MySQLiteHelper.COLUMN_ID + " = " + insertId, null,
		        null, null, null);
		    cursor.moveToFirst();
		    DeviceInfo newDeviceInfo = cursorToDevice(cursor);
		    cursor.close();
		    return newDeviceInfo;
		  }
	  
		  /**
		   * Deletes by local row id, so the argument must carry the id set by cursorToDevice. An
		   * id that matches no row deletes nothing.
		   */
		  public void deleteDeviceInfo(DeviceInfo deviceInfo) {
			    long id = deviceInfo.getId();
			    database.delete(MySQLiteHelper.DEVICES_TBL, MySQLiteHelper.COLUMN_ID + " = " + id, null);
			  }

			  /**
			   * An empty table yields an empty list, because moveToFirst fails and isAfterLast is
			   * then already true.
			   */
			  public List<DeviceInfo> getAllDeviceInfos() {
			    List<DeviceInfo> deviceInfos = new ArrayList<DeviceInfo>();

			    Cursor cursor = database.query(MySQLiteHelper.DEVICES_TBL,
			        allColumns, null, null, null, null, null);

			    cursor.moveToFirst();
			    while (!cursor.isAfterLast()) {
			      DeviceInfo deviceInfo = cursorToDevice(cursor);
			      deviceInfos.add(deviceInfo);
			      cursor.moveToNext();
			    }
			    // make sure to close the cursor
			    cursor.close();
			    return deviceInfos;
			  }
			  
			  /**
			   * Matches the device id through a bound argument. When several rows match, each one
			   * overwrites the previous, so the last row the query returns wins. When none match,
			   * a new empty DeviceInfo comes back rather than null.
			   */
			  public DeviceInfo getDeviceInfosbyDeviceID(String deviceID) {
				  Cursor cursor = database.query(MySQLiteHelper.DEVICES_TBL, allColumns, MySQLiteHelper.COLUMN_DEVICEID + " = ?",
					        new String[] { deviceID }, null, null, null);
				  DeviceInfo deviceInfo = new DeviceInfo();
				    cursor.moveToFirst();
				    while (!cursor.isAfterLast()) {
				      deviceInfo = cursorToDevice(cursor);
				      cursor.moveToNext();
				    }
				    // make sure to close the cursor
				    cursor.close();
				    return deviceInfo;	
				  
			  }
			  

			  /**
			   * Reads the current cursor row by position, so it depends on the cursor having been
			   * built from allColumns in exactly that order.
			   */
			  private DeviceInfo cursorToDevice(Cursor cursor) {
			    DeviceInfo deviceInfo = new DeviceInfo();
			    deviceInfo.setId(cursor.getLong(0));
			    deviceInfo.setSiteID(cursor.getString(1));
			    deviceInfo.setDeviceId(cursor.getString(2));
			    deviceInfo.setName(cursor.getString(3));
			    deviceInfo.setIsHVACOn(cursor.getString(4));
			    deviceInfo.setIsMobileProx(cursor.getString(5));
			    deviceInfo.setAmbientTemperature(cursor.getString(6));
			    deviceInfo.setFanMode(cursor.getString(7));
			    deviceInfo.setHumidity(cursor.getString(8));
			    deviceInfo.setMode(cursor.getString(9));
			    deviceInfo.setProximitySetpointCool(cursor.getString(10));
			    deviceInfo.setProximitySetpointHeat(cursor.getString(11));
			    deviceInfo.setProximitySetpointMax(cursor.getString(12));
			    deviceInfo.setProximitySetpointMin(cursor.getString(13));
			    deviceInfo.setScheduleTitle(cursor.getString(14));
			    deviceInfo.setSetpoint(cursor.getString(15));
			    deviceInfo.setType(cursor.getString(16));
			    deviceInfo.setLastupdate(cursor.getString(17));
			    deviceInfo.setBasereading(cursor.getString(18));
			    deviceInfo.setOffset(cursor.getString(19));
			    return deviceInfo;
			  }
			  
			  /**
			   * Writes only the fields that are non-null on deviceInfo, so a null field means that
			   * column is left unchanged, and this method cannot set a column to null. Rows are
			   * matched by device id, not row id. The return value is the number of rows changed,
			   * which is 0 when no device id matches.
			   */
			  public int updateDeviceInfo(DeviceInfo deviceInfo) {
				    
				  	ContentValues values = new ContentValues();
					if(deviceInfo.siteID != null) {
					    // Uses the same whitespace stripping as on insert, which keeps stored site
					    // ids in one form.
					    String systemid = deviceInfo.siteID.replaceAll("\\s+",""); 
						values.put(MySQLiteHelper.COLUMN_SITEID,systemid);
					}	
					if(deviceInfo.deviceId != null)
						values.put(MySQLiteHelper.COLUMN_DEVICEID,deviceInfo.deviceId);
					if(deviceInfo.name != null)
					    values.put(MySQLiteHelper.COLUMN_DEVICENAME,deviceInfo.name);
					if(deviceInfo.isHVACOn != null)
					    values.put(MySQLiteHelper.COLUMN_ISHAVCON,deviceInfo.isHVACOn);
					if(deviceInfo.isMobileProx != null)
					    values.put(MySQLiteHelper.COLUMN_ISMOBILEPROX,deviceInfo.isMobileProx);
					if(deviceInfo.ambientTemperature != null)
					    values.put(MySQLiteHelper.COLUMN_AMBIENT,deviceInfo.ambientTemperature);
					if(deviceInfo.fanMode != null)
					    values.put(MySQLiteHelper.COLUMN_FANMODE,deviceInfo.fanMode);
					if(deviceInfo.humidity != null)
					    values.put(MySQLiteHelper.COLUMN_HUMIDITY,deviceInfo.humidity);
					if(deviceInfo.mode != null)
					    values.put(MySQLiteHelper.COLUMN_MODE,deviceInfo.mode);
					if(deviceInfo.proximitySetpointCool != null)
					    values.put(MySQLiteHelper.COLUMN_PROXIMITYSETPOINTCOOL,deviceInfo.proximitySetpointCool);
					if(deviceInfo.proximitySetpointHeat != null)
					    values.put(MySQLiteHelper.COLUMN_PROXIMITYSETPOINTHEAT,deviceInfo.proximitySetpointHeat);
					if(deviceInfo.proximitySetpointMax != null)
					    values.put(MySQLiteHelper.COLUMN_PROXIMITYSETPOINTMAX,deviceInfo.proximitySetpointMax);
					if(deviceInfo.proximitySetpointMin != null)
					    values.put(MySQLiteHelper.COLUMN_PROXIMITYSETPOINTMIN,deviceInfo.proximitySetpointMin);
					if(deviceInfo.scheduleTitle != null)
					    values.put(MySQLiteHelper.COLUMN_SCHEDULETITLE,deviceInfo.scheduleTitle);
					if(deviceInfo.setpoint != null)
					    values.put(MySQLiteHelper.COLUMN_SETPOINT,deviceInfo.setpoint);
					if(deviceInfo.type != null)
					    values.put(MySQLiteHelper.COLUMN_TYPE,deviceInfo.type);
					if(deviceInfo.lastupdate != null)
					    values.put(MySQLiteHelper.COLUMN_LASTUPDATE,deviceInfo.lastupdate);
					if(deviceInfo.basereading != null)
					    values.put(MySQLiteHelper.COLUMN_BASEREADING,deviceInfo.basereading);
					if(deviceInfo.offset != null)
					    values.put(MySQLiteHelper.COLUMN_OFFSET,deviceInfo.offset);
				    
				    // getDeviceId must return a non-null value, because toString is called on it
				    // to build the WHERE argument.
				    return database.update(MySQLiteHelper.DEVICES_TBL, values, MySQLiteHelper.COLUMN_DEVICEID + " = ?", new String[] { deviceInfo.getDeviceId().toString() });
				  }



}
