/*
 * Holds the data for a two-city clock widget as a pair of child beans, one for each side, both
 * created with this bean's widget id. Each setter stores the value on this bean and forwards it to
 * both children. The two sides therefore share type, resources, weather list, settings, clock
 * config and display flags, and only their city ids differ. The screen bean joins the children's
 * city ids with '#'. Parceling writes the children so that a restored bean can rebuild its screen
 * bean around them.
 */
package com.evrotia.goweather.widgets.appwidget;

import android.content.Context;
import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.evrotia.goweather.ClockConfig;
import com.evrotia.goweather.function.setting.bean.SettingBean;
import com.evrotia.goweather.function.weather.bean.WeatherBean;
import com.evrotia.goweather.widgets.WidgetScreenBean;

import java.util.ArrayList;

public class AppWidgetWorldClockDataBean extends AppWidgetDataBean {

    /**
     * Package-visible child beans, one for each side of the widget.
     */
    AppWidgetDataBean leftBean;
    AppWidgetDataBean rightBean;

    private WorldClockWidgetScreenBean screenBean;

    public AppWidgetWorldClockDataBean(Context context, int appWidgetId) {
        super(context, appWidgetId);
        leftBean = new AppWidgetDataBean(context, appWidgetId);
        rightBean = new AppWidgetDataBean(context, appWidgetId);
        // Built from the children, so getCityId reflects their city ids at the time it is called.
        screenBean = new WorldClockWidgetScreenBean(leftBean, rightBean);
    }

    @Override
    public WidgetScreenBean getScreenBean() {
        return screenBean;
    }

    @Override
    public void setWidgetType(int widgetType) {
        // The type reaches all three beans, so each child's createWidget and getWidgetLayoutId see
        // the same type.
        super.setWidgetType(widgetType);
        leftBean.setWidgetType(widgetType);
        rightBean.setWidgetType(widgetType);
    }

    @Override
    public void setResources(Resources appWidgetPlugin) {
        super.setResources(appWidgetPlugin);
        leftBean.setResources(appWidgetPlugin);
        rightBean.setResources(appWidgetPlugin);
    }

    @Override
    public void setWeatherList(ArrayList<WeatherBean> weatherList) {
        super.setWeatherList(weatherList);
        leftBean.setWeatherList(weatherList);
        rightBean.setWeatherList(weatherList);
    }

    @Override
    public void setSettings(SettingBean settingBean) {
        super.setSettings(settingBean);
        leftBean.setSettings(settingBean);
        rightBean.setSettings(settingBean);
    }

    @Override
    public void setClockConfig(ClockConfig clockConfig) {
        super.setClockConfig(clockConfig);
        leftBean.setClockConfig(clockConfig);
        rightBean.setClockConfig(clockConfig);
    }

    @Override
    public void setAutoRefresh(boolean autoRefresh) {
        super.setAutoRefresh(autoRefresh);
        leftBean.setAutoRefresh(autoRefresh);
        rightBean.setAutoRefresh(autoRefresh);
    }

    @Override
    public void setShowDate(boolean showDate) {
        super.setShowDate(showDate);
        leftBean.setShowDate(showDate);
        rightBean.setShowDate(showDate);
    }

    @Override
    public void setShowWeather(boolean showWeather) {
        super.setShowWeather(showWeather);
        leftBean.setShowWeather(showWeather);
        rightBean.setShowWeather(showWeather);
    }

    @Override
    public void setShowLocation(boolean showLocation) {
        super.setShowLocation(showLocation);
        leftBean.setShowLocation(showLocation);
        rightBean.setShowLocation(showLocation);
    }

    @Override
    public void setCityIds(String cityIds) {
        // Expects the form 'left#right'. 'a#b' gives left 'a' and right 'b', and '#b' gives left
        // an empty id and right 'b'. 'a#' splits into one element and 'a#b#c' into three, so both
        // are ignored. A null or empty string, or one without '#', changes nothing.
        if (!TextUtils.isEmpty(cityIds) && cityIds.contains("#")) {
            String[] cityIdList = cityIds.split("#");
            if (cityIdList != null && cityIdList.length == 2) {
                leftBean.setCityIds(cityIdList[0]);
                rightBean.setCityIds(cityIdList[1]);
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel constructor reads the parent fields, then left, right and screen bean, in
        // this same order.
        super.writeToParcel(dest, flags);
        dest.writeParcelable(leftBean, flags);
        dest.writeParcelable(rightBean, flags);
        dest.writeParcelable(screenBean, flags);
    }

    protected AppWidgetWorldClockDataBean(Parcel in) {
        super(in);
        leftBean = in.readParcelable(AppWidgetDataBean.class.getClassLoader());
        rightBean = in.readParcelable(AppWidgetDataBean.class.getClassLoader());
        // The parceled screen bean is read only to move past it. A new one is built around the
        // restored children, so it refers to these exact instances.
        in.readParcelable(WorldClockWidgetScreenBean.class.getClassLoader());
        screenBean = new WorldClockWidgetScreenBean(leftBean, rightBean);
    }

    public static final Parcelable.Creator<AppWidgetWorldClockDataBean> CREATOR = new Parcelable.Creator<AppWidgetWorldClockDataBean>() {
        public AppWidgetWorldClockDataBean createFromParcel(Parcel source) {
            return new AppWidgetWorldClockDataBean(source);
        }

        public AppWidgetWorldClockDataBean[] newArray(int size) {
            return new AppWidgetWorldClockDataBean[size];
        }
    };
}
