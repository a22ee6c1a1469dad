/*
 * Turns a WidgetDataBean into RemoteViews for one home-screen widget. getRemoteViews is the entry
 * point: it asks the subclass's needsUpdate, then buildRemoteViews, then bindIntents on the same
 * views, so intents are attached only after the content is filled. Subclasses build through
 * buildWeatherViews, which reads the weather, settings and clock config from the bean and fills a
 * shared set of view ids. getFestival lazily creates one festival lookup that all instances share.
 */
package com.evrotia.goweather.widgets;

import android.app.PendingIntent;
import android.content.Context;
import android.text.format.Time;
import android.view.View;
import android.widget.RemoteViews;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.ClockConfig;
import com.evrotia.goweather.config.AppConfig;
import com.evrotia.goweather.function.background.config.BackgroundKeys;
import com.evrotia.goweather.function.setting.bean.SettingBean;
import com.evrotia.goweather.function.weather.bean.WeatherBean;
import com.evrotia.goweather.util.IconUtils;
import com.evrotia.goweather.util.Logger;
import com.evrotia.goweather.util.RemoteViewUtil;
import com.evrotia.goweather.util.TimeUtil;
import com.evrotia.goweather.widgets.festival.SettingsCallback;
import com.evrotia.goweather.widgets.systemwidget.SystemWidget;

import java.util.Calendar;
import java.util.Locale;

/**
 * One home-screen widget: builds its RemoteViews from its data bean and binds its click intents.
 */
public abstract class Widget {

    /** Digit images for the clock, 0 to 9. */
    protected static final int[] DIGITS = {
            R.mipmap.user_0_time_num_0, R.mipmap.user_0_time_num_1, R.mipmap.user_0_time_num_2,
            R.mipmap.user_0_time_num_3, R.mipmap.user_0_time_num_4, R.mipmap.user_0_time_num_5,
            R.mipmap.user_0_time_num_6, R.mipmap.user_0_time_num_7, R.mipmap.user_0_time_num_8,
            R.mipmap.user_0_time_num_9
    };

    /**
     * Created on the first festival lookup and shared by every widget, built from the application
     * context rather than a bean's context. Its type comes from the locale at creation time, so a
     * later locale change does not alter it.
     */
    private static SettingsCallback sFestivals;

    protected WidgetDataBean mDataBean;
    /**
     * Set to true by WidgetRefresher.requestUpdate before the widget is handed to its callback.
     */
    private boolean mUpdating;

    public Widget(WidgetDataBean dataBean) {
        mDataBean = dataBean;
    }

    protected abstract SystemWidget createSystemWidget();

    protected abstract boolean needsUpdate();

    protected abstract RemoteViews buildRemoteViews();

    protected abstract void bindIntents(RemoteViews remoteViews);

    protected abstract void onPause();

    public abstract void onRefresh();

    public abstract PendingIntent getSettingsIntent();

    public void setUpdating(boolean updating) {
        mUpdating = updating;
    }

    /**
     * The views with their click intents, or null when nothing needs redrawing.
     */
    public RemoteViews getRemoteViews() {
        // Null tells the caller to keep what it already shows; WidgetPresenter skips the view
        // update in that case.
        if (!needsUpdate()) {
            return null;
        }
        RemoteViews remoteViews = buildRemoteViews();
        // bindIntents changes the views built just before it, so a subclass's bindings depend on
        // the layout that its buildRemoteViews chose.
        bindIntents(remoteViews);
        return remoteViews;
    }

    /**
     * Fills the shared widget view ids of a layout; views the layout lacks are skipped.
     */
    protected RemoteViews buildWeatherViews(int layoutId) {
        Context context = mDataBean.getContext();
        RemoteViews rv = new RemoteViews(context.getPackageName(), layoutId);
        WeatherBean weather = mDataBean.getWeatherBean();
        SettingBean settings = mDataBean.getSettingBean();
        ClockConfig clockConfig = mDataBean.getClockConfig();
        boolean showLocal = AppConfig.getInstance().isShowLocalTime();
        // Without weather there is no city offset, so the offset is 0 and the flag passed next is
        // true, whatever the local-time setting says.
        int tzOffset = weather != null ? weather.mNowBean.getTimezoneOffset() : 0;
        Time time = TimeUtil.getTime(clockConfig, tzOffset, weather == null || showLocal);
        boolean is24Hours = IconUtils.is24HourFormat(context);
        // One digit table serves both the hour and the minute positions.
        RemoteViewUtil.setTimeDigits(rv, time, is24Hours, R.id.widget_time_hour_0, R.id.widget_time_hour_1,
                R.id.widget_time_minute_0, R.id.widget_time_minute_1, DIGITS, DIGITS);
        RemoteViewUtil.setAmPm(rv, time, is24Hours, R.id.widget_am_pm);
        RemoteViewUtil.setDate(rv, time, clockConfig, R.id.widget_date, false);
        rv.setTextViewText(R.id.widget_festival, getFestival(time));
        rv.setViewVisibility(R.id.widget_add, weather == null ? View.VISIBLE : View.GONE);
        // Weather views are filled only when both beans are present; otherwise they keep the
        // defaults from the freshly inflated layout.
        if (weather != null && settings != null) {
            // cityTime always comes from getTime with false. When showLocal is off, time was
            // already built that way at the top, so it is reused rather than computed again.
            Time cityTime = showLocal ? TimeUtil.getTime(clockConfig, tzOffset, false) : time;
            boolean isDay = TimeUtil.isDayTime(cityTime, weather.mNowBean.getSunrise(), weather.mNowBean.getSunset());
            RemoteViewUtil.setWeatherIcon(rv, weather, isDay, R.id.widget_weather_icon, BackgroundKeys.WEATHER_ICON_IDS);
            RemoteViewUtil.setNowTemp(rv, weather, settings, R.id.widget_now_temp);
            RemoteViewUtil.setHighLowTemp(rv, weather, settings, R.id.widget_temp_highlow);
            RemoteViewUtil.setCityName(rv, mDataBean.getResources(), weather, R.id.widget_city,
                    mDataBean.getCityTextStyle(), mDataBean.getCityTextColor());
            rv.setTextViewText(R.id.widget_desp, weather.mNowBean.getNowDesp());
        }
        // This sits outside the weather block, so the refresh and progress state is set even when
        // there is no weather.
        RemoteViewUtil.setRefreshState(rv, R.id.widget_refresh, R.id.widget_progress, mDataBean.isRefreshing());
        return rv;
    }

    /**
     * The festival name for the shown date, from the festival XML ("" on a plain day).
     */
    protected String getFestival(Time time) {
        try {
            // Built once: type 1 for a Chinese-language default locale, 2 for any other.
            if (sFestivals == null) {
                int type = Locale.getDefault().getLanguage().equals("zh") ? 1 : 2;
                sFestivals = new SettingsCallback(mDataBean.getContext().getApplicationContext(), type, R.xml.festival);
            }
            Calendar calendar = Calendar.getInstance();
            // clear() drops the time of day, so only year, month and day reach the lookup. Time
            // months count from 0, like Calendar's, so they pass straight through.
            calendar.clear();
            calendar.set(time.year, time.month, time.monthDay);
            return sFestivals.getFestival(calendar);
        } catch (Exception e) {
            Logger.d("Widget", "festival: " + e);
            return "";
        }
    }
}
