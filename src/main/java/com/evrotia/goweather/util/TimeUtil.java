package com.evrotia.goweather.util;

import android.content.Context;
import android.text.format.DateUtils;
import android.text.format.Time;

import com.evrotia.goweather.ClockConfig;

import java.util.Date;

/**
 * Time helpers for widgets and lists: city wall-clock time, day/night and labels.
 */
public class TimeUtil {

    /**
     * Now as a Time: the device's own time when showLocal is set, else the wall-clock time of a
     * city whose offset from GMT is tzOffset milliseconds.
     */
    public static Time getTime(ClockConfig config, int tzOffset, boolean showLocal) {
        long now = System.currentTimeMillis();
        if (showLocal) {
            return toTime(now);
        }
        Time time = new Time("UTC");
        time.set(now + tzOffset);
        return time;
    }

    /**
     * True between sunrise and sunset. Both are "HH:mm" or an ISO date-time; a value that can't be
     * read falls back to 06:00 and 18:00.
     */
    public static boolean isDayTime(Time time, String sunrise, String sunset) {
        int rise = toMinutes(sunrise, 6 * 60);
        int set = toMinutes(sunset, 18 * 60);
        int now = time.hour * 60 + time.minute;
        return now >= rise && now < set;
    }

    private static int toMinutes(String value, int def) {
        if (value == null) {
            return def;
        }
        int t = value.indexOf('T');
        String hhmm = t >= 0 ? value.substring(t + 1) : value;
        String[] parts = hhmm.split(":");
        try {
            return Integer.parseInt(parts[0].trim()) * 60 + Integer.parseInt(parts[1].trim().substring(0, 2));
        } catch (Exception e) {
            return def;
        }
    }

    public static Time toTime(long millis) {
        Time time = new Time();
        time.set(millis);
        return time;
    }

    public static Time toTime(Date date) {
        return toTime(date.getTime());
    }

    /**
     * A short label such as "5 minutes ago" for a past moment.
     */
    public static String formatTime(Context context, long millis) {
        return DateUtils.getRelativeTimeSpanString(millis, System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }
}
