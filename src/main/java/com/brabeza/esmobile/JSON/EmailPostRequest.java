package com.brabeza.esmobile.JSON;

import android.net.Uri;
import android.util.Log;

import com.brabeza.esmobile.model.AccountServer;

/**
 * Stores the user's email address as the system's name on the account service.
 */
public class EmailPostRequest {

	public boolean Post(String systemID, String email) {
		try {
			AccountServer.call(AccountServer.systemPath(systemID) + "/email",
					"application/x-www-form-urlencoded", "email=" + Uri.encode(email)).close();
			return true;
		} catch (Exception e) {
			Log.e("com.brabeza.json", "Unable to post email", e);
			return false;
		}
	}
}
