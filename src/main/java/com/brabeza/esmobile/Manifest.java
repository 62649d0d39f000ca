/*
 * Holds the custom maps receive permission name as a string constant.
 */
package com.brabeza.esmobile;

public final class Manifest {
	public static final class permission {
		public static final String MAPS_RECEIVE="com.brabeza.esmobile.permission.MAPS_RECEIVE";
	}
}
