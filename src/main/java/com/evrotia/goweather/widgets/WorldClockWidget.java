/*
 * Draws a home-screen widget that shows two clocks side by side, each with its own city, weather,
 * temperatures, date and refresh state. The constructor builds two ClockPanel objects from the
 * beans returned by createLeftBean and createRightBean. It gives each panel its own view ids, and
 * the two panels share the digit images, location icon and background ids. buildRemoteViews
 * inflates one layout and lets each panel fill its own views; bindIntents then attaches click
 * intents to both panels. Subclasses supply the two data beans and the per-panel city click intent
 * through buildPendingIntent.
 */
package com.evrotia.goweather.widgets;

import android.app.PendingIntent;
import android.content.Context;
import android.content.res.Resources;
import android.text.format.Time;
import android.widget.RemoteViews;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.ClockConfig;
import com.evrotia.goweather.config.AppConfig;
import com.evrotia.goweather.function.background.config.BackgroundKeys;
import com.evrotia.goweather.function.setting.bean.SettingBean;
import com.evrotia.goweather.function.weather.bean.WeatherBean;
import com.evrotia.goweather.util.IconUtils;
import com.evrotia.goweather.util.RemoteViewUtil;
import com.evrotia.goweather.util.TimeUtil;
import com.evrotia.goweather.widgets.intents.AddIntents;
import com.evrotia.goweather.widgets.intents.ClockIntents;
import com.evrotia.goweather.widgets.intents.DateIntents;
import com.evrotia.goweather.widgets.systemwidget.SystemWidget;

public abstract class WorldClockWidget extends Widget implements ClockIntents, DateIntents, AddIntents {

    /**
     * Each panel owns one city's data bean and the ids of the views it writes. buildRemoteViews
     * and bindIntents both handle leftPanel before rightPanel.
     */
    private ClockPanel leftPanel;
    private ClockPanel rightPanel;

    public WorldClockWidget(WidgetDataBean dataBean) {
        super(dataBean);
        // The value 16 is stored as panelIndex and later passed to buildPendingIntent. The right
        // panel uses 32, so the two city click intents are built with different index arguments.
        leftPanel = new ClockPanel(createLeftBean(), 16);
        leftPanel.amPmId = R.id.clock_left_am_pm;
        leftPanel.cityId = R.id.clock_left_city;
        leftPanel.cityContainerId = R.id.clock_left_city_container;
        leftPanel.dateId = R.id.clock_left_date;
        leftPanel.nowTempId = R.id.clock_left_now_temp;
        leftPanel.highLowId = R.id.clock_left_temp_highlow;
        leftPanel.timeId = R.id.clock_left_time;
        leftPanel.hour0Id = R.id.clock_left_time_hour_0;
        leftPanel.hour1Id = R.id.clock_left_time_hour_1;
        leftPanel.minute0Id = R.id.clock_left_time_minute_0;
        leftPanel.minute1Id = R.id.clock_left_time_minute_1;
        leftPanel.weatherIconId = R.id.clock_left_weather_icon;
        leftPanel.locationId = R.id.clock_left_location;
        // Both panels are given the same refresh and progress view ids, so both panels write to
        // these two views and the right panel writes second.
        leftPanel.refreshId = R.id.world_clock_weather_refresh;
        leftPanel.progressId = R.id.world_clock_progress;
        //left
        leftPanel.digitImageIds = new int[]{
                R.mipmap.user_0_time_num_0,
                R.mipmap.user_0_time_num_1,
                R.mipmap.user_0_time_num_2,
                R.mipmap.user_0_time_num_3,
                R.mipmap.user_0_time_num_4,
                R.mipmap.user_0_time_num_5,
                R.mipmap.user_0_time_num_6,
                R.mipmap.user_0_time_num_7,
                R.mipmap.user_0_time_num_8,
                R.mipmap.user_0_time_num_9
        };
        // The alias is the same array object, so setTimeDigits receives identical image sets for
        // both of its digit-array arguments.
        leftPanel.digitImageIdsAlias = leftPanel.digitImageIds;
        leftPanel.locationIconId = R.mipmap.world_clock_42_location_b;
        leftPanel.backgroundIds = BackgroundKeys.WEATHER_ICON_IDS;

        rightPanel = new ClockPanel(createRightBean(), 32);
        rightPanel.amPmId = R.id.clock_right_am_pm;
        rightPanel.cityId = R.id.clock_right_city;
        rightPanel.cityContainerId = R.id.clock_right_city_container;
        rightPanel.dateId = R.id.clock_right_date;
        rightPanel.nowTempId = R.id.clock_right_now_temp;
        rightPanel.highLowId = R.id.clock_right_temp_highlow;
        rightPanel.timeId = R.id.clock_right_time;
        rightPanel.hour0Id = R.id.clock_right_time_hour_0;
        rightPanel.hour1Id = R.id.clock_right_time_hour_1;
        rightPanel.minute0Id = R.id.clock_right_time_minute_0;
        rightPanel.minute1Id = R.id.clock_right_time_minute_1;
        rightPanel.weatherIconId = R.id.clock_right_weather_icon;
        rightPanel.locationId = R.id.clock_right_location;
        rightPanel.refreshId = R.id.world_clock_weather_refresh;
        rightPanel.progressId = R.id.world_clock_progress;
        //right
        rightPanel.digitImageIds = leftPanel.digitImageIds;
        rightPanel.digitImageIdsAlias = rightPanel.digitImageIds;
        rightPanel.locationIconId = leftPanel.locationIconId;
        rightPanel.backgroundIds = leftPanel.backgroundIds;
    }

    @Override
    protected SystemWidget createSystemWidget() {
        // This widget creates no SystemWidget; callers of createSystemWidget get null.
        return null;
    }

    @Override
    protected boolean needsUpdate() {
        // Always reports that an update is needed, and each rebuild reads the time again for the
        // digits.
        return true;
    }

    @Override
    protected RemoteViews buildRemoteViews() {
        // A new RemoteViews is made on each call, and the left and then the right panel write into
        // it. A panel whose bean lacks settings or weather data writes nothing, so its views keep
        // their layout defaults.
        RemoteViews remoteViews = new RemoteViews(
                mDataBean.getContext().getPackageName(), R.layout.appwidget_world_clock_42);
        leftPanel.updateViews(remoteViews);
        rightPanel.updateViews(remoteViews);
        return remoteViews;
    }

    @Override
    protected void bindIntents(RemoteViews remoteViews) {
        // One settings intent is created and shared by both panels' city, weather icon and
        // temperature views.
        PendingIntent settingsIntent = getSettingsIntent();
        leftPanel.setCityIntents(remoteViews, settingsIntent);
        rightPanel.setCityIntents(remoteViews, settingsIntent);

        PendingIntent dateIntent = getDateIntent();
        // getDateIntent is bound to each panel's date view, and getClockIntent to each panel's
        // time view.
        leftPanel.setDateIntent(remoteViews, dateIntent);
        rightPanel.setDateIntent(remoteViews, dateIntent);

        PendingIntent timeIntent = getClockIntent();
        leftPanel.setTimeIntent(remoteViews, timeIntent);
        rightPanel.setTimeIntent(remoteViews, timeIntent);

        // Both panels attach the add intent, not getRefreshIntent, to the shared refresh view.
        PendingIntent addIntent = getAddIntent();
        leftPanel.setRefreshIntent(remoteViews, addIntent);
        rightPanel.setRefreshIntent(remoteViews, addIntent);

        // This runs after setCityIntents, so each panel's cityContainerId view gets this per-panel
        // intent after the shared settings intent was set on it. buildPendingIntent receives that
        // panel's own context, widget id and panelIndex (16 or 32).
        leftPanel.setCityClickIntent(remoteViews,
                buildPendingIntent(leftPanel.dataBean.getContext(), leftPanel.dataBean.getWidgetId(),
                        leftPanel.panelIndex));
        rightPanel.setCityClickIntent(remoteViews,
                buildPendingIntent(rightPanel.dataBean.getContext(), rightPanel.dataBean.getWidgetId(),
                        rightPanel.panelIndex));
    }

    @Override
    protected void onPause() {
        // do nothing
    }

    /**
     * Left empty; the refreshing state is drawn from dataBean.isRefreshing() on the next
     * buildRemoteViews.
     */
    @Override
    public void onRefresh() {
    }

    /**
     * Called from this class's constructor, before a subclass's own field initializers have run,
     * so implementations cannot rely on subclass instance fields.
     */
    protected abstract WidgetDataBean createLeftBean();

    protected abstract WidgetDataBean createRightBean();

    /**
     * Builds the click intent for one panel's city container; index is that panel's panelIndex, 16
     * for the left panel and 32 for the right.
     */
    protected abstract PendingIntent buildPendingIntent(Context context,
            int widgetId, int index);

    /**
     * Holds one side's data bean plus the ids of every view it writes. The enclosing constructor
     * fills in the id fields directly after it creates the panel.
     */
    private static class ClockPanel {

        protected WidgetDataBean dataBean;
        int panelIndex;

        int amPmId;

        int cityId;
        int cityContainerId;

        int dateId;

        int nowTempId;
        int highLowId;

        int timeId;
        int hour0Id;
        int hour1Id;
        int minute0Id;
        int minute1Id;

        int weatherIconId;

        int locationId;
        int refreshId;
        int progressId;

        int[] digitImageIds;
        int[] digitImageIdsAlias;
        int locationIconId;

        int[] backgroundIds;

        ClockPanel(WidgetDataBean dataBean, int index) {
            this.dataBean = dataBean;
            this.panelIndex = index;
        }

        /**
         * Reads settings, weather, clock config and resources from the bean and copies three
         * settings into the clock config. It then derives the displayed time and the day flag, and
         * hands those values, with the view ids, to RemoteViewUtil for each view.
         */
        void updateViews(RemoteViews remoteViews) {
            WidgetDataBean bean = this.dataBean;
            SettingBean settingBean = bean.getSettingBean();
            WeatherBean weatherBean = bean.getWeatherBean();
            ClockConfig clockConfig = bean.getClockConfig();
            Resources resources = bean.getResources();

            // This global app setting is read once per update and affects both the displayed time
            // and which time the day test uses.
            boolean showLocal = AppConfig.getInstance()
                    .isShowLocalTime();

            // If settings or weather data is missing, nothing is written for this panel.
            if (bean == null || settingBean == null || weatherBean == null) {
                return;
            }

            // The settings are copied before the time is computed, so getTime and setDate see
            // current values. When the beans come from AppWidgetWorldClockDataBean, both sides
            // share one ClockConfig object, so these writes reach both panels.
            clockConfig.setShowSeconds(settingBean.showSeconds);
            clockConfig.setShowHumidity(settingBean.showHumidity);
            clockConfig.setPressureUnit(settingBean.pressureUnit);

            // Uses the city's timezone offset unless showLocal is set. isDay compares the city's
            // own time with the same city's sunrise and sunset.
            Time time = TimeUtil.getTime(clockConfig, weatherBean.mNowBean
                    .getTimezoneOffset(), showLocal);
            // A second time value is built only when showLocal is true. Otherwise the displayed
            // time is already the city's time and is reused for the day test.
            boolean isDay = TimeUtil.isDayTime(showLocal ? TimeUtil.getTime(clockConfig, weatherBean.mNowBean
                    .getTimezoneOffset(), false) : time, weatherBean.mNowBean.getSunrise(), weatherBean.mNowBean
                    .getSunset());
            // The same flag goes to setTimeDigits and setAmPm, so the digits and the AM/PM view
            // follow one format.
            boolean is24Hours = IconUtils.is24HourFormat(bean.getContext());

            RemoteViewUtil.setTimeDigits(remoteViews, time, is24Hours, hour0Id,
                    hour1Id, minute0Id, minute1Id, digitImageIds, digitImageIdsAlias);

            RemoteViewUtil.setAmPm(remoteViews, time, is24Hours, amPmId);

            RemoteViewUtil.setWeatherIcon(remoteViews, weatherBean, isDay, weatherIconId, backgroundIds);

            RemoteViewUtil.setNowTemp(remoteViews, weatherBean, settingBean, nowTempId);
            RemoteViewUtil.setHighLowTemp(remoteViews, weatherBean, settingBean, highLowId);

            RemoteViewUtil.setCityName(remoteViews, resources, weatherBean, cityId,
                    dataBean.getCityTextStyle(), dataBean.getCityTextColor());

            RemoteViewUtil.setLocationIcon(remoteViews, weatherBean, locationId, locationIconId);
            // The last argument is fixed at false for both panels.
            RemoteViewUtil.setDate(remoteViews, time, clockConfig, dateId,
                    false);
            RemoteViewUtil.setRefreshState(remoteViews, refreshId, progressId, dataBean.isRefreshing());
        }

        void setTimeIntent(RemoteViews remoteViews, PendingIntent intent) {
            RemoteViewUtil.setClickIntent(remoteViews, timeId, intent);
        }

        void setDateIntent(RemoteViews remoteViews, PendingIntent intent) {
            RemoteViewUtil.setClickIntent(remoteViews, dateId, intent);
        }

        /**
         * The settings intent covers the city container, the weather icon and both temperature
         * views. setCityClickIntent later sets the city container again with the per-panel intent.
         */
        void setCityIntents(RemoteViews remoteViews, PendingIntent intent) {
            RemoteViewUtil.setClickIntent(remoteViews, cityContainerId, intent);
            RemoteViewUtil.setClickIntent(remoteViews, weatherIconId, intent);

            RemoteViewUtil.setClickIntent(remoteViews, nowTempId, intent);
            RemoteViewUtil.setClickIntent(remoteViews, highLowId, intent);
        }

        void setRefreshIntent(RemoteViews remoteViews, PendingIntent intent) {
            RemoteViewUtil.setClickIntent(remoteViews, refreshId, intent);
        }

        void setCityClickIntent(RemoteViews remoteViews, PendingIntent intent) {
            RemoteViewUtil.setClickIntent(remoteViews, cityContainerId, intent);
        }
    }
}
