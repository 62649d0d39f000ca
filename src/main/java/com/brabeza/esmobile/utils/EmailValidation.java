package com.brabeza.esmobile.utils;

import android.util.Patterns;

/**
 * Tells whether a text is an email address.
 */
public class EmailValidation {

	public boolean checkEmail(String email) {
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}
}
