/*
 * Keeps the preview's WidgetDataBean filled with config, clock config, settings and weather, and
 * notifies the view whenever one of these changes. The constructor registers with the
 * SettingDataCenter and WeatherDataCenter singletons and with its own WidgetRefresher.
 * bindWidgetData must run before any of those callbacks, since each writes into mDataBean.
 * onDestroy removes only the two data-center callbacks.
 */
package com.evrotia.goweather.theme.themeconfig;

import android.content.Context;

import com.evrotia.goweather.ClockConfig;
import com.evrotia.goweather.function.config.ConfigManager;
import com.evrotia.goweather.function.setting.bean.SettingBean;
import com.evrotia.goweather.function.weather.bean.WeatherBean;
import com.evrotia.goweather.widgets.Widget;
import com.evrotia.goweather.widgets.WidgetDataBean;
import com.evrotia.goweather.widgets.WidgetPresenter;
import com.evrotia.goweather.widgets.WidgetRefresher;
import com.evrotia.goweather.widgets.systemwidget.SettingDataCenter;
import com.evrotia.goweather.widgets.systemwidget.WeatherDataCenter;

import java.util.ArrayList;

public class WidgetPreviewPresenter extends WidgetPresenter<WidgetDataBean>
        implements WidgetRefresher.Callback, SettingDataCenter.Callback, WeatherDataCenter.Callback {

    private WidgetRefresher widgetRefresher;
    private ClockConfig settings;

    public WidgetPreviewPresenter(Context context) {
        // The application context is kept, which outlives the activity these long-lived data
        // centers would otherwise reference.
        super(context.getApplicationContext());
        settings = ClockConfig.getInstance();
        widgetRefresher = new WidgetRefresher(mContext);
        widgetRefresher.setCallback(this);
        SettingDataCenter.getInstance(mContext).addCallback(this);
        WeatherDataCenter.getInstance(mContext).addCallback(this);
    }

    @Override
    public void bindWidgetData(WidgetDataBean data) {
        mDataBean = data;
        mDataBean.setConfigData(ConfigManager.getInstance().getConfigData());
        mDataBean.setClockConfig(settings);
        // Settings that are already loaded are replayed through onSettingChanged with type -1;
        // otherwise the bean is marked unloaded until the data center calls back.
        if (SettingDataCenter.getInstance(mContext).settingLoaded) {
            onSettingChanged(-1, SettingDataCenter.getInstance(mContext).getSettingBean());
        } else {
            mDataBean.setSettingLoaded(false);
        }
        if (WeatherDataCenter.getInstance(mContext).weatherLoaded) {
            onWeatherLoaded(WeatherDataCenter.getInstance(mContext).getWeatherList());
        } else {
            mDataBean.setWeatherLoaded(false);
            // The load result arrives later through onWeatherLoaded or onWeatherLoadFailed.
            WeatherDataCenter.getInstance(mContext).loadWeather();
        }
    }

    @Override
    public void onDestroy() {
        SettingDataCenter.getInstance(mContext).removeCallback(this);
        WeatherDataCenter.getInstance(mContext).removeCallback(this);
    }

    @Override
    public void onWeatherLoaded(ArrayList<WeatherBean> weatherList) {
        mDataBean.setWeatherList(weatherList);
        mDataBean.setWeatherLoaded(true);
        mDataBean.setWeatherLoading(false);
        // A successful load clears any earlier failure flag.
        mDataBean.setLoadFailed(false);
        notifyDataChanged();
    }

    @Override
    public void onWeatherLoadFailed() {
        // Only the failure flag changes; the previously set weather list stays in the bean.
        mDataBean.setLoadFailed(true);
        notifyDataChanged();
    }

    @Override
    public void onSettingChanged(int type, SettingBean settingBean) {
        mDataBean.setSettings(settingBean);
        mDataBean.setSettingLoaded(true);
        notifyDataChanged();
    }

    @Override
    public void onWidgetStateChanged(WidgetDataBean dataBean, Widget widget) {
        // Compares by identity, so state changes reported for any other data bean are ignored.
        if (widget == null || dataBean != mDataBean) {
            return;
        }

        mWidget = widget;
        mWidget.setUpdating(false);
        notifyWidgetChanged();
    }

    public void setWidgetTitle(String newTitle) {
        mDataBean.setThemeName(newTitle);
        // The new name is stored in the bean, and the refresher is asked to rebuild the widget
        // with it.
        widgetRefresher.requestUpdate(mDataBean);
    }
}
