// Stand-in for Google Play services' ConnectionResult (not served by any registry): the members
// this app calls. The stand-in LocationClient never fails to connect, so nothing makes one.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

public class ConnectionResult {

	public boolean hasResolution() {
		return false;
	}

	public void startResolutionForResult(Activity activity, int requestCode)
			throws IntentSender.SendIntentException {
		throw new IntentSender.SendIntentException("no resolution");
	}
}
