// Stand-in for Google Play services' LocationClient (not served by any registry): the members this
// app calls, handing on to android.location.LocationManager's GPS provider. connect() calls back
// onConnected; fixes go to a LocationListener, or to a PendingIntent whose intent carries the fix
// in the extra "com.google.android.location.LOCATION".
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.GooglePlayServicesClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Only where this stub differs from Google Play services' LocationClient.
 */
public class LocationClient {
	public static final String KEY_LOCATION_CHANGED = "com.google.android.location.LOCATION";

	private final Context context;
	private final GooglePlayServicesClient.ConnectionCallbacks callbacks;
	private final LocationManager manager;
	private final Map<Object, android.location.LocationListener> registered =
			new HashMap<Object, android.location.LocationListener>();

	/**
	 * The failure listener is ignored here, whereas the real client reports connection failures to
	 * it.
	 */
	public LocationClient(Context context, GooglePlayServicesClient.ConnectionCallbacks callbacks,
			GooglePlayServicesClient.OnConnectionFailedListener failedListener) {
		this.context = context;
		this.callbacks = callbacks;
		this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * onConnected runs at once inside connect(), with a null hint, while the real client connects
	 * asynchronously and calls back later.
	 */
	public void connect() {
		callbacks.onConnected(null);
	}

	/**
	 * Nothing checks that connect() ran first, whereas the real client throws
	 * IllegalStateException when not connected.
	 */
	public void requestLocationUpdates(LocationRequest request, final LocationListener listener) {
		register(request, listener, new android.location.LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(location);
			}
		});
	}

	public void requestLocationUpdates(LocationRequest request, final PendingIntent callbackIntent) {
		register(request, callbackIntent, new android.location.LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				try {
					callbackIntent.send(context, 0,
							new Intent().putExtra(KEY_LOCATION_CHANGED, location));
				} catch (PendingIntent.CanceledException e) {
					unregister(callbackIntent);
				}
			}
		});
	}

	public void removeLocationUpdates(LocationListener listener) {
		unregister(listener);
	}

	private void register(LocationRequest request, Object key,
			android.location.LocationListener forward) {
		unregister(key);
		registered.put(key, forward);
		manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.interval,
				request.smallestDisplacement, forward, Looper.getMainLooper());
	}

	private void unregister(Object key) {
		android.location.LocationListener forward = registered.remove(key);
		if (forward != null) {
			manager.removeUpdates(forward);
		}
	}
}
