/*
 * Fills widget RemoteViews from a Time, a WeatherBean and the settings. It sets clock digits as
 * image resources picked from caller arrays, AM/PM, the weather icon, temperatures, the city name,
 * the date, the refresh/progress swap and click intents. Each method only sets values on the view
 * ids it is given, and the caller owns the RemoteViews.
 */
package com.evrotia.goweather.util;

import android.app.PendingIntent;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.format.Time;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.RemoteViews;

import com.evrotia.goweather.ClockConfig;
import com.evrotia.goweather.function.setting.bean.SettingBean;
import com.evrotia.goweather.function.weather.bean.WeatherBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes clock and weather values into widget RemoteViews.
 */
public class RemoteViewUtil {

    public static void setTimeDigits(RemoteViews rv, Time time, boolean is24Hours, int hour0Id, int hour1Id,
            int minute0Id, int minute1Id, int[] digits, int[] minuteDigits) {
        int hour = time.hour;
        if (!is24Hours) {
            // In 12-hour mode hour 0 becomes 12 and 13 to 23 become 1 to 11. For 13:05 the hour is
            // 1, giving digits[0] and digits[1], then minuteDigits[0] and minuteDigits[5]. Both
            // arrays need ten entries, one per digit.
            hour = hour % 12 == 0 ? 12 : hour % 12;
        }
        rv.setImageViewResource(hour0Id, digits[hour / 10]);
        rv.setImageViewResource(hour1Id, digits[hour % 10]);
        rv.setImageViewResource(minute0Id, minuteDigits[time.minute / 10]);
        rv.setImageViewResource(minute1Id, minuteDigits[time.minute % 10]);
        // The spoken time is set on the first hour view only, e.g. "01:05" for the example above.
        rv.setContentDescription(hour0Id, String.format(Locale.US, "%02d:%02d", hour, time.minute));
    }

    public static void setAmPm(RemoteViews rv, Time time, boolean is24Hours, int id) {
        rv.setViewVisibility(id, is24Hours ? View.GONE : View.VISIBLE);
        // The label is written even while hidden, so switching to 12-hour mode shows a current
        // value.
        rv.setTextViewText(id, time.hour < 12 ? "AM" : "PM");
    }

    public static void setWeatherIcon(RemoteViews rv, WeatherBean bean, boolean isDay, int id, int[] icons) {
        // The night variant is requested when isDay is false.
        rv.setImageViewResource(id, IconUtils.getWeatherIcon(icons, bean.mNowBean.getType(), !isDay));
    }

    /**
     * The unit is setting 1's: 0 is Celsius, else Fahrenheit.
     */
    public static void setNowTemp(RemoteViews rv, WeatherBean bean, SettingBean settings, int id) {
        int unit = settings.temperatureUnit;
        // The int cast truncates toward zero: 21.7 shows "21°C" and -3.6 shows "-3°C".
        rv.setTextViewText(id, (int) bean.mNowBean.getNowTemp(unit) + unitSymbol(unit));
    }

    public static void setHighLowTemp(RemoteViews rv, WeatherBean bean, SettingBean settings, int id) {
        int unit = settings.temperatureUnit;
        rv.setTextViewText(id, (int) bean.mNowBean.getHighTemp(unit) + "°/"
                + (int) bean.mNowBean.getLowTemp(unit) + "°");
    }

    private static String unitSymbol(int unit) {
        return unit == 0 ? "°C" : "°F";
    }

    public static void setCityName(RemoteViews rv, Resources res, WeatherBean bean, int id, int style, int color) {
        SpannableString name = new SpannableString(bean.getCityName());
        // The style, a Typeface style such as bold, spans the whole name.
        name.setSpan(new StyleSpan(style), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        rv.setTextViewText(id, name);
        rv.setTextColor(id, color);
    }

    public static void setLocationIcon(RemoteViews rv, WeatherBean bean, int id, int iconRes) {
        rv.setImageViewResource(id, iconRes);
    }

    /**
     * Date as "Mon, Jan 5"; with withYear the year is added.
     */
    public static void setDate(RemoteViews rv, Time time, ClockConfig config, int id, boolean withYear) {
        String pattern = withYear ? "EEE, MMM d, yyyy" : "EEE, MMM d";
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
        // Formatting in the Time's own zone keeps a city's local date. Day and month names follow
        // the device locale.
        format.setTimeZone(java.util.TimeZone.getTimeZone(time.timezone));
        rv.setTextViewText(id, format.format(new Date(time.toMillis(false))));
    }

    public static void setRefreshState(RemoteViews rv, int refreshId, int progressId, boolean refreshing) {
        // Exactly one of the refresh button and the progress view is visible at a time.
        rv.setViewVisibility(refreshId, refreshing ? View.GONE : View.VISIBLE);
        rv.setViewVisibility(progressId, refreshing ? View.VISIBLE : View.GONE);
    }

    public static void setClickIntent(RemoteViews rv, int id, PendingIntent intent) {
        // A null intent leaves any click intent already set on the view in place.
        if (intent != null) {
            rv.setOnClickPendingIntent(id, intent);
        }
    }
}
