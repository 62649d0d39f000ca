package com.brabeza.esmobile.model;

import android.net.Uri;

import com.brabeza.esmobile.BuildConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Calls of the account web service for one system. Its address is BuildConfig.ACCOUNT_URL unless
 * the system property "account.url" is set.
 */
public class AccountServer {

	private final String systemID;

	public AccountServer(String systemID) {
		this.systemID = systemID;
	}

	/**
	 * The system's XML; throws when the service does not answer 200.
	 */
	public InputStream getAccount() throws IOException {
		return call(systemPath(systemID), null, null);
	}

	/**
	 * Registers the phone with the system when the postal code is the site's, and returns the
	 * system's XML; throws when the service does not answer 200.
	 */
	public InputStream addMobileNumber(String systemID, String number, String zip)
			throws IOException {
		return call(systemPath(systemID) + "/mobiles", "application/x-www-form-urlencoded",
				"number=" + Uri.encode(number) + "&zip=" + Uri.encode(zip));
	}

	public static String systemPath(String systemID) {
		return "/systems/" + Uri.encode(systemID);
	}

	/**
	 * GET the path, or POST the body when there is one; returns the answer of a 200 and throws
	 * otherwise.
	 */
	public static InputStream call(String path, String contentType, String body)
			throws IOException {
		String base = System.getProperty("account.url", BuildConfig.ACCOUNT_URL);
		HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
		if (body != null) {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", contentType);
			OutputStream out = connection.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
		}
		int code = connection.getResponseCode();
		if (code != 200) {
			throw new IOException("account service answered " + code + " for " + path);
		}
		return connection.getInputStream();
	}

	public static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toString("UTF-8");
	}
}
