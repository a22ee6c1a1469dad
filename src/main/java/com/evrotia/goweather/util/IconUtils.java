package com.evrotia.goweather.util;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.Time;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * Weather types, icons, languages and labels for the weather screens.
 * Weather types: 1 no data, 2 sunny, 3 cloudy, 4 overcast, 5 snow, 6 fog, 7 rain, 8 thunderstorm.
 */
public class IconUtils {

    /** Short week day names, Sunday first (the order of Time.weekDay and DateUtil.getDayOfWeek). */
    public static final int[] WEEK_DAY_STRING_IDS = {R.string.week_sunday, R.string.week_monday,
            R.string.week_tuesday, R.string.week_wednesday, R.string.week_thursday, R.string.week_friday,
            R.string.week_saturday};

    /** Weather type icons in the order of getWeatherIcon. */
    private static final int[] WEATHER_ICONS = {R.drawable.weather_icon_na, R.drawable.weather_icon_sunny,
            R.drawable.weather_icon_sunny_night, R.drawable.weather_icon_cloudy, R.drawable.weather_icon_cloudy_night,
            R.drawable.weather_icon_overcast, R.drawable.weather_icon_snowy, R.drawable.weather_icon_foggy,
            R.drawable.weather_icon_rainy, R.drawable.weather_icon_thunderstorm};

    /** Wind direction icons, from north clockwise in steps of 45 degrees. */
    private static final int[] WIND_DIRECTION_ICONS = {R.drawable.wind_direction_n, R.drawable.wind_direction_ne,
            R.drawable.wind_direction_e, R.drawable.wind_direction_se, R.drawable.wind_direction_s,
            R.drawable.wind_direction_sw, R.drawable.wind_direction_w, R.drawable.wind_direction_nw};
    private static final String[] COMPASS = {"N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE", "S", "SSW", "SW",
            "WSW", "W", "WNW", "NW", "NNW"};

    /**
     * 1 for this build; 2 is the variant with the follow and VIP dialogs, 3 the one with the
     * rating dialog.
     */
    public static int getAppType() {
        return 1;
    }

    /**
     * The weather server's language value for the device locale, like "en-us".
     */
    public static String getLanguageCode() {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        return (country.isEmpty() ? locale.getLanguage() : locale.getLanguage() + "-" + country).toLowerCase(Locale.US);
    }

    /**
     * The weather type of a weather server icon number (1-44); 1 (no data) for any other.
     */
    public static int getWeatherType(int icon) {
        switch (icon) {
            case 1: case 2: case 30: case 31: case 33: case 34:
                return 2;
            case 3: case 4: case 5: case 6: case 32: case 35: case 36: case 37: case 38:
                return 3;
            case 7: case 8:
                return 4;
            case 19: case 20: case 21: case 22: case 23: case 24: case 25: case 26: case 29: case 43: case 44:
                return 5;
            case 11:
                return 6;
            case 12: case 13: case 14: case 18: case 39: case 40:
                return 7;
            case 15: case 16: case 17: case 41: case 42:
                return 8;
            default:
                return 1;
        }
    }

    /**
     * Picks a weather type's icon from an array in the order n/a, sunny, sunny night, cloudy,
     * cloudy night, overcast, snow, fog, rain, thunderstorm.
     */
    public static int getWeatherIcon(int[] icons, int weatherType, boolean isNight) {
        switch (weatherType) {
            case 2:
                return icons[isNight ? 2 : 1];
            case 3:
                return icons[isNight ? 4 : 3];
            case 4: case 5: case 6: case 7: case 8:
                return icons[weatherType + 1];
            default:
                return icons[0];
        }
    }

    /**
     * The icon of a weather type, by day or by night.
     */
    public static int getWeatherIconRes(int weatherType, boolean isDay) {
        return getWeatherIcon(WEATHER_ICONS, weatherType, !isDay);
    }

    /**
     * A column or chart label: the text in capitals.
     */
    public static String formatLabel(String text) {
        return text == null ? "" : text.toUpperCase(Locale.getDefault());
    }

    /**
     * Month and day (and year when asked) in the order of the date format setting: 0 month/day/year,
     * 1 day/month/year, 2 year/month/day. Month is 1-based.
     */
    public static String formatDate(int year, int month, int day, boolean withYear, int dateFormat) {
        String m = month > 9 ? "" + month : "0" + month;
        String d = day > 9 ? "" + day : "0" + day;
        switch (dateFormat) {
            case 1:
                return d + "/" + m + (withYear ? "/" + year : "");
            case 2:
                return (withYear ? year + "/" : "") + m + "/" + d;
            default:
                return m + "/" + d + (withYear ? "/" + year : "");
        }
    }

    /**
     * Whether time falls on the given date (month 1-based).
     */
    public static boolean isSameDay(int year, int month, int day, Time time) {
        return time.year == year && time.month + 1 == month && time.monthDay == day;
    }

    /** Beaufort scale names, by wind level 0-12. */
    private static final String[] WIND_LEVEL_DESCS = {"Calm", "Light air", "Light breeze", "Gentle breeze",
            "Moderate breeze", "Fresh breeze", "Strong breeze", "Near gale", "Gale", "Strong gale", "Storm",
            "Violent storm", "Hurricane"};

    public static String getWindLevelDesc(int level) {
        return WIND_LEVEL_DESCS[Math.max(0, Math.min(level, WIND_LEVEL_DESCS.length - 1))];
    }

    /** The short name of a week day in the device language; weekDay as in Time.weekDay (Sunday 0). */
    public static String getWeekDayName(int weekDay) {
        return new java.text.DateFormatSymbols().getShortWeekdays()[weekDay + 1];
    }

    public static int getWindLevelIcon(int level) {
        return level <= 1 ? R.drawable.wind_level_calm : level <= 4 ? R.drawable.wind_level_breeze
                : level <= 7 ? R.drawable.wind_level_strong : R.drawable.wind_level_gale;
    }

    /**
     * The icon of a compass direction like "NNE"; north when unknown.
     */
    public static int getWindDirectionIcon(String english) {
        for (int i = 0; i < COMPASS.length; i++) {
            if (COMPASS[i].equals(english)) {
                return WIND_DIRECTION_ICONS[(i + 1) / 2 % 8];
            }
        }
        return WIND_DIRECTION_ICONS[0];
    }

    public static boolean isNotEmpty(String text) {
        return !TextUtils.isEmpty(text) && !TextUtils.isEmpty(text.trim());
    }

    public static boolean is24HourFormat(Context context) {
        return DateFormat.is24HourFormat(context);
    }

    /**
     * A time of day in the device's clock format.
     */
    public static String formatTime(Context context, long millis) {
        return DateFormat.format(is24HourFormat(context) ? "HH:mm" : "h:mm a", millis).toString();
    }

    /**
     * "H:mm" or "HH:mm" with a valid hour and minute.
     */
    public static boolean isValidTime(String time) {
        return time != null && time.matches("([01]?\\d|2[0-3]):[0-5]\\d");
    }

    /**
     * Minutes of the day of "HH:mm" or of an ISO time (its own local time), -1 when unreadable.
     */
    private static int minutesOf(String time) {
        if (time != null && time.length() >= 16 && time.charAt(10) == 'T') {
            time = time.substring(11, 16);
        }
        if (!isValidTime(time)) {
            return -1;
        }
        String[] parts = time.split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    /**
     * Whether the minute of day lies between sunrise and sunset; 06:00 and 18:00 stand in for
     * unreadable times.
     */
    private static boolean isDayAt(String sunrise, String sunset, int minute) {
        int rise = minutesOf(sunrise);
        int set = minutesOf(sunset);
        if (rise < 0 || set < 0) {
            rise = 6 * 60;
            set = 18 * 60;
        }
        return minute >= rise && minute < set;
    }

    private static int nowMinute() {
        Calendar now = Calendar.getInstance();
        return now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
    }

    /** Day at the device's time. */
    public static boolean isDayTimeNow(String sunrise, String sunset) {
        return isDayAt(sunrise, sunset, nowMinute());
    }

    /** Day at the given (city) time. */
    public static boolean isDayTime(String sunrise, String sunset, Time time) {
        return isDayAt(sunrise, sunset, time.hour * 60 + time.minute);
    }

    /** Night at the device's time. */
    public static boolean isNight(String sunrise, String sunset) {
        return !isDayTimeNow(sunrise, sunset);
    }

    /** Night at the given (city) time. */
    public static boolean isNightAt(String sunrise, String sunset, Time time) {
        return !isDayTime(sunrise, sunset, time);
    }

    /** Night now, from the sunrise and sunset instants; night when either is missing. */
    public static boolean isNightByDate(java.util.Date sunrise, java.util.Date sunset) {
        long now = System.currentTimeMillis();
        return sunrise == null || sunset == null || now < sunrise.getTime() || now >= sunset.getTime();
    }

    /**
     * A temperature to one decimal; -10000 (no value) stays as it is.
     */
    public static float normalizeTemp(float temp) {
        return temp == -10000.0F ? temp : Math.round(temp * 10) / 10f;
    }
}
