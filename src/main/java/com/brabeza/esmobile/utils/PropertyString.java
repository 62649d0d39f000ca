package com.brabeza.esmobile.utils;

public class PropertyString {

	/**
	 * Returns "" when name is absent. Otherwise it returns the text after name and one separator
	 * character, up to the next comma. For example, "a=1,b=22,c=3" with "b" gives "22".
	 */
	public String getProperty(String name, String fieldNames) {
		String fieldVal = "";
		int indexOfNS = fieldNames.indexOf(name);
		int indexOfNMVal = fieldNames.indexOf(',', indexOfNS);
		if (indexOfNS < 0)
			return fieldVal;
		if (indexOfNMVal < 0)
			indexOfNMVal = fieldNames.length() - 1;
		fieldVal = fieldNames.substring(indexOfNS + name.length() + 1,
				indexOfNMVal);
		return fieldVal;
	}
}
