package com.evrotia.goweather.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates of the weather server: ISO 8601 local times with an offset, like
 * 2024-05-01T05:10:00+08:00.
 */
public class DateUtil {

    /**
     * "HH:mm" of an ISO time as written (its own local time), or "" when there is none.
     */
    public static String extractTime(String isoTime) {
        if (isoTime == null || isoTime.length() < 16) {
            return "";
        }
        return isoTime.substring(11, 16);
    }

    /**
     * Parses with the pattern; a "Z" in it also takes offsets written with a colon (+08:00) and
     * a bare "Z". Returns null when the text does not parse.
     */
    public static Date parseDate(String text, String pattern) {
        if (text == null) {
            return null;
        }
        if (pattern.endsWith("Z")) {
            if (text.endsWith("Z")) {
                text = text.substring(0, text.length() - 1) + "+0000";
            } else if (text.length() > 6 && text.charAt(text.length() - 3) == ':') {
                text = text.substring(0, text.length() - 3) + text.substring(text.length() - 2);
            }
        }
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /** Milliseconds of a parsed time, -1 when it does not parse. */
    public static long parseToMillis(String text, String pattern) {
        Date date = parseDate(text, pattern);
        return date == null ? -1 : date.getTime();
    }

    /** "MM/dd" in the device's time zone. */
    public static String formatDate(Date date) {
        return new SimpleDateFormat("MM/dd", Locale.US).format(date);
    }

    /** "HH:mm" in the device's time zone. */
    public static String formatTime(Date date) {
        return new SimpleDateFormat("HH:mm", Locale.US).format(date);
    }

    /** "yyyyMMdd", a key that tells days apart. */
    public static String formatDay(Date date) {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(date);
    }

    /** 0 for Sunday to 6 for Saturday. */
    public static int getDayOfWeek(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }
}
