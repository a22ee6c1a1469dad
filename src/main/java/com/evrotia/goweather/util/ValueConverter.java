/*
 * Converts int to boolean (any nonzero value is true) and boolean to 0 or 1, and parses decimal
 * strings, returning the given default for malformed or null input.
 */
package com.evrotia.goweather.util;

public class ValueConverter {
	public static boolean intToBoolean(int value) {
		boolean result = false;
		if (value != 0) {
			result = true;
		}
		return result;
	}

	public static int booleanToInt(boolean value) {
		int intvalue = 0;
		if (value) {
			intvalue = 1;
		} else {
			intvalue = 0;
		}
		return intvalue;
	}

	public static int parseIntOrDefault(String strValue, int defualtValue) {
		int value = defualtValue;
		try {
			value = Integer.parseInt(strValue);
		} catch (NumberFormatException e) {
			value = defualtValue;
		}
		return value;
	}
}
