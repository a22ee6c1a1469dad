/*
 * Represents one column of the wind chart as a speed value, an English wind direction, a week
 * label, a date string and a today flag, and builds such columns from a daily forecast or a
 * past-24-hour observation. Both factories parse the observation's local time with the same
 * pattern and pad the day of month to two digits. When a column counts as today, its week label
 * becomes the localized today string and its date is formatted with the user's date setting. The
 * today flag is only set through setToday, so the constructor alone leaves it false.
 */
package com.evrotia.goweather.function.weather.ui.chart;

import android.text.format.Time;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.AppContext;
import com.evrotia.goweather.function.setting.module.GoSettingController;
import com.evrotia.goweather.function.weather.bean.Forecast10DayBean;
import com.evrotia.goweather.function.weather.bean.Past24hBean;
import com.evrotia.goweather.util.DateUtil;
import com.evrotia.goweather.util.IconUtils;
import com.evrotia.goweather.util.TemperatureUtils;
import com.evrotia.goweather.util.TimeUtil;

import java.util.Calendar;
import java.util.Date;

public class ChartPoint {
    private float mValue;
    private String windDirection;
    private String mDate;
    private String weekLabel;
    private boolean today;

    public String getWeekLabel() {
        return weekLabel;
    }

    public ChartPoint(float value, String windDirection, String date, String weekLabel) {
        mValue = value;
        this.windDirection = windDirection;
        mDate = date;
        this.weekLabel = weekLabel;
    }

    public float getValue() {
        return mValue;
    }

    public String getWindDirection() {
        return windDirection;
    }

    public String getDate() {
        return mDate;
    }

    public boolean isToday() {
        return today;
    }

    public void setToday(boolean today) {
        this.today = today;
    }

    /**
     * Returns null for the forecast day whose formatted day equals the observation's, so callers
     * must drop nulls. The wind speed value goes through toImperialWindSpeed and then
     * convertWindSpeed.
     */
    public static ChartPoint fromForecast(Forecast10DayBean.DailyForecasts day, Past24hBean observation) {
        Date obDate = DateUtil.parseDate(observation.getLocalObservationDateTime(), "yyyy-MM-dd'T'HH:mm:ssZ");
        String obYmd = DateUtil.formatDay(obDate);
        Date dayDate = DateUtil.parseDate(day.getDate(), "yyyy-MM-dd'T'HH:mm:ssZ");
        String dayYmd = DateUtil.formatDay(dayDate);
        if (obYmd.equals(dayYmd)) {
            // 与实况同一天的预报不返回
            return null;
        } else {
            Time dayTime = TimeUtil.toTime(dayDate);
            float windSpeed = TemperatureUtils.toImperialWindSpeed((float)day.getDay().getWind().getSpeed().getValue());

            float imperialWindSpeed = TemperatureUtils.convertWindSpeed(windSpeed);
            String windDirection = day.getDay().getWind().getDirection().getEnglish();
            String weekLabel = IconUtils.getWeekDayName(dayTime.weekDay);
            // Two-digit day of month: 5 gives "05", while 12 stays "12".
            String date = dayTime.monthDay > 9 ? "" + dayTime.monthDay : "0" + dayTime.monthDay;
            Calendar calendar = Calendar.getInstance();
            // The day after the observation counts as today, so an observation on the 14th marks
            // only the forecast for the 15th. Calendar months are zero-based, hence the +1,
            // matching the +1 on Time.month below.
            calendar.setTime(obDate);
            //由实况数据得到今天后+1
            calendar.add(Calendar.DATE, 1);
            boolean today = IconUtils.isSameDay(calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE), dayTime);

            if (today) {
                weekLabel = IconUtils.formatLabel(AppContext.getContext().getString(R.string.weather_today));
                int dateFormat = GoSettingController.getInstance().getSettingItem5();
                date = IconUtils.formatDate(dayTime.year, dayTime.month + 1, dayTime.monthDay, false, dateFormat);
            }
            ChartPoint chartPoint = new ChartPoint(imperialWindSpeed, windDirection, date, weekLabel);
            chartPoint.setToday(today);
            return chartPoint;
        }
    }

    /**
     * Unlike fromForecast, today is decided by the caller, and the speed is read from the
     * observation's imperial value and passed only through convertWindSpeed.
     */
    public static ChartPoint fromObservation(Past24hBean observation, boolean today) {
        Date obDate = DateUtil.parseDate(observation.getLocalObservationDateTime(), "yyyy-MM-dd'T'HH:mm:ssZ");
        Time time = TimeUtil.toTime(obDate);
        float windSpeed = TemperatureUtils.convertWindSpeed((float)observation.getWind().getSpeed().getImperial().getValue());
        String windDirection = observation.getWind().getDirection().getEnglish();
        String weekLabel = IconUtils.getWeekDayName(time.weekDay);
        String date = time.monthDay > 9 ? "" + time.monthDay : "0" + time.monthDay;
        if (today) {
            weekLabel = IconUtils.formatLabel(AppContext.getContext().getString(R.string.weather_today));
            int dateFormat = GoSettingController.getInstance().getSettingItem5();
            date =IconUtils.formatDate(time.year, time.month + 1, time.monthDay, false, dateFormat);
        }

        ChartPoint chartPoint = new ChartPoint(windSpeed, windDirection, date, weekLabel);
        chartPoint.setToday(today);
        return chartPoint;
    }

}
