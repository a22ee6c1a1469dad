/*
 * Public static name-keyed map of Registry objects; release is empty and getTimestamp always
 * returns 0.
 */
package com.evrotia.goweather.util;

import java.util.HashMap;

public class Registry {

	public static HashMap<String, Registry> entries = new HashMap<String, Registry>();

	public static void release(String appName) {
	}

	public static long getTimestamp(String appName) {
		return 0;
	}

}
