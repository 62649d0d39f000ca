/*
 * Reads pref_accountID and pref_mobileID from the default shared preferences and shows each under
 * its label in one TextView; a value never stored shows as an empty line.
 */
package com.brabeza.esmobile;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.TextView;

/**
 * Shows the stored system id and phone number.
 */
public class SettingsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.preferences);
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		TextView settings = (TextView) findViewById(R.id.textView);
		settings.setText(getString(R.string.account_id) + "\n"
				+ preferences.getString("pref_accountID", "") + "\n\n"
				+ getString(R.string.phone_number) + "\n"
				+ preferences.getString("pref_mobileID", ""));
	}
}
