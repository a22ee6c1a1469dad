/*
 * Holds the per-widget state that Widget reads while drawing: id, type, city choice, weather list,
 * settings, clock config and display flags. Only part of it crosses a Parcel: id, type, screen
 * bean, weather list, settings, theme name and four flags. The context, resources, clock config,
 * configuration and load-state flags are not written, so they must be set again after
 * unparcelling. Concrete subclasses decide through createWidget which Widget draws the bean's
 * type.
 */
package com.evrotia.goweather.widgets;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evrotia.goweather.ClockConfig;
import com.evrotia.goweather.function.setting.bean.SettingBean;
import com.evrotia.goweather.function.weather.bean.WeatherBean;

import java.util.ArrayList;

/**
 * Everything one widget needs to draw itself: its id and type, the weather list, the settings,
 * the clock config and its state flags. Subclasses pick the Widget class for the type.
 */
public abstract class WidgetDataBean implements Parcelable {

    /**
     * Not parcelled. After unparcelling it stays null until setContext, and getResources then
     * needs either it or setResources.
     */
    private Context mContext;
    private int mWidgetId;
    protected int mWidgetType;
    /**
     * Starts as an empty bean, but the parcel constructor replaces it with whatever readParcelable
     * returns.
     */
    private WidgetScreenBean mScreenBean = new WidgetScreenBean();
    private Resources mResources;
    /**
     * setWeatherList swaps a null argument for an empty list, so getWeatherBean can iterate
     * without a null check.
     */
    private ArrayList<WeatherBean> mWeatherList = new ArrayList<>();
    private SettingBean mSettingBean;
    private ClockConfig mClockConfig;
    private Configuration mConfigData;
    private String mThemeName;
    private boolean mAutoRefresh = true;
    private boolean mShowDate = true;
    private boolean mShowWeather = true;
    private boolean mShowLocation = true;
    private boolean mSettingLoaded;
    private boolean mWeatherLoaded;
    private boolean mWeatherLoading;
    private boolean mLoadFailed;

    public WidgetDataBean(Context context, int widgetId) {
        mContext = context;
        mWidgetId = widgetId;
    }

    protected WidgetDataBean(Parcel in) {
        // Fields are read in exactly the order that writeToParcel writes them. Any field not
        // written keeps its initializer or null, and the load flags start as false.
        mWidgetId = in.readInt();
        mWidgetType = in.readInt();
        mScreenBean = in.readParcelable(WidgetScreenBean.class.getClassLoader());
        mWeatherList = in.createTypedArrayList(WeatherBean.CREATOR);
        mSettingBean = in.readParcelable(SettingBean.class.getClassLoader());
        mThemeName = in.readString();
        // The four flags travel as one array, packed in the same order as writeToParcel;
        // reordering either side would swap their meanings.
        boolean[] flags = new boolean[4];
        in.readBooleanArray(flags);
        mAutoRefresh = flags[0];
        mShowDate = flags[1];
        mShowWeather = flags[2];
        mShowLocation = flags[3];
    }

    /**
     * Maps the widget type to a concrete Widget. WidgetPresenter and WidgetRefresher call this for
     * every change, so each call should return a new widget that reads this bean.
     */
    public abstract Widget createWidget();

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mWidgetId);
        dest.writeInt(mWidgetType);
        dest.writeParcelable(mScreenBean, flags);
        dest.writeTypedList(mWeatherList);
        dest.writeParcelable(mSettingBean, flags);
        dest.writeString(mThemeName);
        dest.writeBooleanArray(new boolean[]{mAutoRefresh, mShowDate, mShowWeather, mShowLocation});
    }

    public Context getContext() {
        return mContext;
    }

    public void setContext(Context context) {
        mContext = context;
    }

    public int getWidgetId() {
        return mWidgetId;
    }

    public int getWidgetType() {
        return mWidgetType;
    }

    public void setWidgetType(int widgetType) {
        mWidgetType = widgetType;
    }

    public WidgetScreenBean getScreenBean() {
        return mScreenBean;
    }

    public Resources getResources() {
        // Resources set explicitly take priority over the context's own; with neither set, this
        // call fails.
        return mResources != null ? mResources : mContext.getResources();
    }

    public void setResources(Resources resources) {
        mResources = resources;
    }

    public void setWeatherList(ArrayList<WeatherBean> weatherList) {
        mWeatherList = weatherList != null ? weatherList : new ArrayList<WeatherBean>();
    }

    /**
     * The weather of the widget's city, else of the first city; null before any weather.
     */
    public WeatherBean getWeatherBean() {
        // With an empty key, or a key that no entry matches, the loop finds nothing and the first
        // entry is returned. Example: key "" with two cities gives the first, while a key equal to
        // the second city's id gives the second.
        String cityId = getScreenBean().getCityId();
        for (WeatherBean bean : mWeatherList) {
            if (!TextUtils.isEmpty(cityId) && cityId.equals(bean.getCityId())) {
                return bean;
            }
        }
        return mWeatherList.isEmpty() ? null : mWeatherList.get(0);
    }

    public void setSettings(SettingBean settingBean) {
        mSettingBean = settingBean;
    }

    public SettingBean getSettingBean() {
        return mSettingBean;
    }

    public void setClockConfig(ClockConfig clockConfig) {
        mClockConfig = clockConfig;
    }

    public ClockConfig getClockConfig() {
        return mClockConfig;
    }

    public void setConfigData(Configuration configData) {
        mConfigData = configData;
    }

    public void setThemeName(String themeName) {
        mThemeName = themeName;
    }

    public void setAutoRefresh(boolean autoRefresh) {
        mAutoRefresh = autoRefresh;
    }

    public void setShowDate(boolean showDate) {
        mShowDate = showDate;
    }

    public void setShowWeather(boolean showWeather) {
        mShowWeather = showWeather;
    }

    public void setShowLocation(boolean showLocation) {
        mShowLocation = showLocation;
    }

    public void setCityIds(String cityIds) {
        // The string is stored as the screen bean's single city key; the screen bean turns null
        // into "".
        mScreenBean.setCityId(cityIds);
    }

    public int getCityTextStyle() {
        return Typeface.BOLD;
    }

    public int getCityTextColor() {
        return Color.WHITE;
    }

    public void setSettingLoaded(boolean loaded) {
        mSettingLoaded = loaded;
    }

    public void setWeatherLoaded(boolean loaded) {
        mWeatherLoaded = loaded;
    }

    public void setWeatherLoading(boolean loading) {
        mWeatherLoading = loading;
    }

    public void setLoadFailed(boolean failed) {
        mLoadFailed = failed;
    }

    public boolean isRefreshing() {
        // Refreshing means only that a weather load is running; the loaded and failed flags are
        // not consulted.
        return mWeatherLoading;
    }
}
