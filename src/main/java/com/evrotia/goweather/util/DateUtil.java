package com.evrotia.goweather.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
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
}
