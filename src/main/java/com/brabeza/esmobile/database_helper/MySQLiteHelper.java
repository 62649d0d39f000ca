/*
 * Creates and upgrades the local SQLite database file, which holds one table of device rows. Every
 * column except the autoincrement row id is declared text not null. The column constants are
 * public so other code can build queries and content values with the same names the creation
 * statement uses. Android's open-helper calls onCreate when the file does not yet exist, and
 * onUpgrade when the stored version is lower than the version passed to the constructor.
 */
package com.brabeza.esmobile.database_helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class MySQLiteHelper extends SQLiteOpenHelper {

	public static final String DEVICES_TBL = "devicestbl";
	/**
	 * The `_id` key is assigned by SQLite, and every other column is text not null. An insert that
	 * leaves any of them out is rejected by the constraint.
	 */
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_SITEID = "siteID";
	public static final String COLUMN_DEVICEID = "deviceId";
	public static final String COLUMN_DEVICENAME = "name";
	public static final String COLUMN_ISHAVCON = "isHVACOn";
	public static final String COLUMN_ISMOBILEPROX = "isMobileProx";
	public static final String COLUMN_AMBIENT = "ambientTemperature";
	public static final String COLUMN_FANMODE = "fanMode";
	public static final String COLUMN_HUMIDITY = "humidity";
	public static final String COLUMN_MODE = "mode";
	public static final String COLUMN_PROXIMITYSETPOINTCOOL = "proximitySetpointCool";
	public static final String COLUMN_PROXIMITYSETPOINTHEAT = "proximitySetpointHeat";
	public static final String COLUMN_PROXIMITYSETPOINTMAX = "proximitySetpointMax";
	public static final String COLUMN_PROXIMITYSETPOINTMIN = "proximitySetpointMin";
	public static final String COLUMN_SCHEDULETITLE = "scheduleTitle";
	public static final String COLUMN_SETPOINT = "setpoint";
	public static final String COLUMN_TYPE = "type";
	public static final String COLUMN_LASTUPDATE = "lastupdate";
	public static final String COLUMN_BASEREADING = "basereading";
	public static final String COLUMN_OFFSET = "offset";

	private static final String DATABASE_NAME = "EverSense.db";
	/**
	 * Raising this number makes the next open run onUpgrade, and onUpgrade drops the table.
	 */
	private static final int DATABASE_VERSION = 1;

	// Database creation sql statement
	private static final String CREATE_DEVICE_TBL = "create table "
			+ DEVICES_TBL + "(" 
			+ COLUMN_ID + " integer primary key autoincrement, " + COLUMN_SITEID + " text not null, "
			+ COLUMN_DEVICEID + " text not null, " + COLUMN_DEVICENAME + " text not null, "
			+ COLUMN_ISHAVCON + " text not null, " + COLUMN_ISMOBILEPROX + " text not null, "
			+ COLUMN_AMBIENT + " text not null, " + COLUMN_FANMODE + " text not null, " 
			+ COLUMN_HUMIDITY + " text not null, "+ COLUMN_MODE + " text not null, " 
			+ COLUMN_PROXIMITYSETPOINTCOOL + " text not null, " + COLUMN_PROXIMITYSETPOINTHEAT + " text not null, " 
			+ COLUMN_PROXIMITYSETPOINTMAX + " text not null, "+ COLUMN_PROXIMITYSETPOINTMIN + " text not null, " 
			+ COLUMN_SCHEDULETITLE + " text not null, "+ COLUMN_SETPOINT + " text not null, "+ COLUMN_TYPE + " text not null, "
			+ COLUMN_LASTUPDATE +" text not null, "+COLUMN_BASEREADING+ " text not null, "+ COLUMN_OFFSET+" text not null);";

	public MySQLiteHelper(Context context) {
		// No cursor factory is given (null), so SQLite's default cursor is used.
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		// Runs only when the database file is created, so the schema here is the one a fresh
		// install gets.
		database.execSQL(CREATE_DEVICE_TBL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.w(MySQLiteHelper.class.getName(), "Upgrading database from version "
				+ oldVersion + " to " + newVersion
				+ ", which will destroy all old data");
		// Cached rows are discarded rather than migrated. The table is then rebuilt empty with the
		// current schema by calling onCreate on the same handle.
		db.execSQL("DROP TABLE IF EXISTS " + DEVICES_TBL);
		onCreate(db);
	}
}
