package com.brabeza.esmobile.xmpp;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import com.brabeza.esmobile.model.XMPPInfo;
import com.brabeza.esmobile.utils.PropertyString;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.jivesoftware.smack.XMPPException;

/**
 * Used to manage XMPPConnections. 
 * Meant to be called from other intents to perform actions. 
 * Enqueues updates and attempts to connect to xmpp if it is not connected.
 * 
 * This class is meant to be used as the interface between this service and other activities.
 */
public class XMPPService extends Service {

	public static final String BROADCAST_ACTION = "com.brabeza.xmppUpdate";
	/**
	 * Set on the first start command so the static broadcast can reach a context. Until then,
	 * broadcasts are silently skipped.
	 */
	private static Context context;

	private IXMPPConnection connection;
	/**
	 * One thread runs connect and send tasks in submission order, so a send queued after a connect
	 * waits for it to finish.
	 */
	private final ExecutorService pool = Executors.newSingleThreadExecutor();

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		Log.v("com.brabeza.xmpp","XMPPService start command received");

		try{

			setup();

		} catch (Exception e) {

			Log.e("com.brabeza.xmpp", "Unable to execute XMPP Service command",
					e);
			return START_STICKY;
		}

		// setup() only queues a connect and does not wait for it. A command that arrives while
		// disconnected is therefore dropped, not replayed.
		if (connection != null && connection.isConnected()
				&& intent != null) {


			String action = intent.getStringExtra("action");
			String message = intent.getStringExtra("message");
			String thermId = intent.getStringExtra("thermId");

			if ("message".equals(action)) {

				sendMessage(message);
			} else if ("command".equals(action)) {
				// If sync_system_setting button pressed, send a special "!" language
				// to muc to request that all thermostats for this account send over
				// info messages so this phone can create a deviceInfo for them
				if (message.equals("sync_system_settings")) {
					sendMessage("!sync_system_settings");
				} else {

					// The sent text is "!<thermId> <message>".
					sendMessage("!" + thermId + " " + message);
				// After a proximity toggle, the status from the mobileStatus file is sent too,
				// unless it came out empty.
				if ((message.equals("prox false") || message
						.equals("prox true"))) {
					if (!updateFields().isEmpty()) {
						sendMessage(updateFields());
					}
				}
				}

			}
		}

		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public void setXMPPConnection(IXMPPConnection connection) {

		this.connection = connection;		
	}

	public static void broadcastThermostatUpdate() {

		if (context != null) {


			Intent intent = new Intent(XMPPService.BROADCAST_ACTION);
			context.sendBroadcast(intent);

		}

	}

	/**
	 * Reads the connection settings and connects if there is no live connection.
	 */
	private void setup() {
		if (context == null) {
			context = getBaseContext();
		}

		// read in the preferences from the login activity
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(context);
		String domain = preferences.getString("domain", null);
		String service = preferences.getString("service", null);
		String user = preferences.getString("user", null);
		String pass = preferences.getString("pass", null);
		String nickname = preferences.getString("pref_mobileID", null);

		Log.d("com.brabeza.xmpp", "domain:"+domain+"service:"+service);
		XMPPInfo xmppInfo = new XMPPInfo(domain, service, user, pass);
		xmppInfo.setNickname(nickname);
		// One connection is kept per service instance. Later commands only reconnect it if it
		// dropped.
		if (connection == null) {
			connection = new AllureXMPPConnection(getApplicationContext(), xmppInfo);
			connect();
		} else if (!connection.isConnected()) {
			connect();
		}


	}

	/**
	 * Send a message to the xmpp server on a background thread
	 * @param message
	 */
	void sendMessage(String message) {
		final String msg = message;
		pool.execute(new Runnable() {

			@Override
			public void run() {
				connection.sendMessage(msg);
			}
		});
	}

	/**
	 * Connect to the xmpp server on a background thread
	 */
	void connect() {


		Log.i("com.brabeza.xmpp", "Connecting to xmpp");

		pool.execute(new Runnable() {

			@Override
			public void run() {
				try {

					connection.connect();
				} catch (XMPPException e) {
					Log.e("com.brabeza.xmpp", "Unable to connect to xmpp server", e);
				}
			}
		});

	}

	/**
	 * Builds the proximity status command from the mobileStatus file,
	 * or returns an empty string if the file is missing.
	 */
	private String updateFields() {
		// Properties are read from every line, but only the last line's values remain.
		File file = getBaseContext().getFileStreamPath("mobileStatus");
		String command = "";

		try {
			if (file.exists()) {

				PropertyString propertyString = new PropertyString();
				String strAutoEnable = "";
				String strRadiusMax = "";
				String strRadiusCurrent = "";
				FileInputStream fstream = openFileInput("mobileStatus");
				InputStreamReader isr = new InputStreamReader(fstream);
				BufferedReader br = new BufferedReader(isr);
				String strLine;

				// read the file line by line till the file ends
				while ((strLine = br.readLine()) != null) {

					strAutoEnable = propertyString.getProperty("autoenable",
							strLine);
					strRadiusMax = propertyString.getProperty("maxRadius",
							strLine);
					strRadiusCurrent = propertyString.getProperty(
							"currentLocationRadius", strLine);

				}

				// close the reader
				br.close();
				SharedPreferences preferences = PreferenceManager
						.getDefaultSharedPreferences(context);
				String name = preferences.getString("pref_mobileID", null);

				// A missing max radius defaults to 10, and a missing current radius to 0. A
				// non-numeric value throws, and the method then returns "".
				int inMaxRadius = 0;
				if (strRadiusMax.isEmpty())
					inMaxRadius = 10;
				else
					inMaxRadius = Integer.parseInt(strRadiusMax);
				int inRadius = 0;
				if (strRadiusCurrent.equals(""))
					inRadius = 0;
				else
					inRadius = Integer.parseInt(strRadiusCurrent);

				// The zone is the radius divided by a third of the max, using integer division and
				// capped at 3. For example, with max 10 the step is 3: radius 7 gives zone 2, and
				// radius 12 gives 4, capped to 3. A max below 3 always gives zone 0.
				int zone = 0;
				if (inMaxRadius / 3 == 0)
					zone = 0;
				else
					zone = inRadius / (inMaxRadius / 3);

				if (zone > 3)
					zone = 3;

				// The result looks like "{radius=7, zone=2, name=N, autoenable=A, radius.max=10,
				// id=N}". Name and id are both the mobile ID.
				command = "{";
				command = command + "radius=" + inRadius + ", ";
				command = command + "zone=" + zone + ", ";
				command = command + "name=" + name + ", ";
				command = command + "autoenable=" + strAutoEnable + ", ";
				command = command + "radius.max=" + inMaxRadius + ", ";
				command = command + "id=" + name;
				command = command + "}";
			}

		} catch (Exception e) {
			Log.d("com.brabeza.prox", Log.getStackTraceString(e));

		}
		return command;
	}

}
