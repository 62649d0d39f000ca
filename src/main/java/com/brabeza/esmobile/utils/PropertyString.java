/*
 * Pulls one value out of a comma-separated name=value string by plain text search.
 */
package com.brabeza.esmobile.utils;

public class PropertyString {

	public String getProperty(String name, String properties) {
		String value = "";
		// indexOf finds the first occurrence of name anywhere in the string. A missing name
		// returns the empty string.
		int nameIndex = properties.indexOf(name);
		int valueEnd = properties.indexOf(',', nameIndex);
		if (nameIndex < 0)
			return value;
		if (valueEnd < 0)
			valueEnd = properties.length() - 1;
		// Skips the name plus one separator character. For name "b" in "a=1,b=2,c=3", nameIndex is
		// 4, valueEnd is 7 and the result is "2".
		value = properties.substring(nameIndex + name.length() + 1,
				valueEnd);
		return value;
	}
}
