package com.evrotia.goweather.util;

import android.content.Context;

import java.text.DateFormatSymbols;
import java.util.Locale;

/**
 * Names that follow the app's language (ConfigManager sets it on the resources' configuration).
 */
public class LocaleUtils {

	/**
	 * Short weekday names, Sunday first, indexed as Time.weekDay.
	 */
	public static String[] getWeekNames(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		String[] names = DateFormatSymbols.getInstance(locale).getShortWeekdays();
		// DateFormatSymbols counts from Calendar.SUNDAY = 1.
		String[] result = new String[7];
		System.arraycopy(names, 1, result, 0, 7);
		return result;
	}
}
