/*
 * A started service that keeps one AppWidgetDataBean per placed widget id, fills it from the
 * shared settings and weather centers, and hands it to WidgetRefresher to draw. Every start
 * command, weather result, weather failure and setting change ends in updateWidgets. That method
 * walks each provider type, creates beans for new ids and refills existing ones. When the
 * refresher reports a widget's state, its RemoteViews are pushed to AppWidgetManager. A refresh
 * action marks only the tapped widget as loading, and the next weather result or failure clears
 * the mark on every bean.
 */
package com.evrotia.goweather.widgets.view.service;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.RemoteViews;

import com.evrotia.goweather.AppContext;
import com.evrotia.goweather.ClockConfig;
import com.evrotia.goweather.function.location.model.LocationBean;
import com.evrotia.goweather.function.location.module.LocationManager2;
import com.evrotia.goweather.function.setting.bean.SettingBean;
import com.evrotia.goweather.function.weather.bean.WeatherBean;
import com.evrotia.goweather.widgets.Widget;
import com.evrotia.goweather.widgets.WidgetDataBean;
import com.evrotia.goweather.widgets.WidgetRefresher;
import com.evrotia.goweather.widgets.WidgetTaskBase;
import com.evrotia.goweather.widgets.appwidget.AppWidgetDataBean;
import com.evrotia.goweather.widgets.systemwidget.SettingDataCenter;
import com.evrotia.goweather.widgets.systemwidget.WeatherDataCenter;
import com.evrotia.goweather.widgets.view.WidgetProvider;

import java.util.ArrayList;

/**
 * Keeps the home-screen widgets up to date. Runs in the ":AppWidgetService" process; the app
 * starts it after its first load and ticks it every minute. Weather comes from the app's
 * bean-list broadcast, settings from its setting-change broadcast.
 */
public class AppWidgetService extends Service implements WeatherDataCenter.Callback,
        SettingDataCenter.Callback, WidgetRefresher.Callback {

    public static final String ACTION_UPDATE_TIME = "com.sytadex.go.weatherapp.weatherwidget.liteaction_widget_update_time";
    public static final String ACTION_REFRESH = "com.sytadex.go.weatherapp.weatherwidget.liteaction_widget_refresh";
    public static final String EXTRA_WIDGET_ID = "com.sytadex.go.weatherapp.weatherwidget.liteextra_widget_id";

    private AppWidgetManager mAppWidgetManager;
    private WidgetRefresher mRefresher;
    /**
     * Keyed by widget id. Entries are only ever added here, so a bean stays for as long as the
     * service lives.
     */
    private SparseArray<AppWidgetDataBean> mBeans = new SparseArray<>();

    public static void startService(Context context) {
        context.startService(new Intent(context, AppWidgetService.class));
    }

    public static void updateTime(Context context) {
        Intent intent = new Intent(context, AppWidgetService.class);
        // The action only tags the intent. onStartCommand gives it no special branch and simply
        // runs updateWidgets.
        intent.setAction(ACTION_UPDATE_TIME);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mAppWidgetManager = AppWidgetManager.getInstance(this);
        mRefresher = new WidgetRefresher(this);
        mRefresher.setCallback(this);
        SettingDataCenter.getInstance(this).addCallback(this);
        WeatherDataCenter.getInstance(this).addCallback(this);
        // A widget process started without the app's last broadcast asks for the weather.
        if (!WeatherDataCenter.getInstance(this).weatherLoaded) {
            WeatherDataCenter.getInstance(this).loadWeather();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_REFRESH.equals(intent.getAction())) {
            // Id 0 is the fallback when the extra is missing. With no bean, the loading mark is
            // skipped but the refresh still runs.
            AppWidgetDataBean bean = mBeans.get(intent.getIntExtra(EXTRA_WIDGET_ID, 0));
            if (bean != null) {
                bean.setWeatherLoading(true);
            }
            // This result arrives as the bean-list broadcast, and onWeatherLoaded then clears the
            // loading mark.
            AppContext.getWeatherLoader().requestRefresh(true, true);
        }
        updateWidgets();
        // START_STICKY asks the system to restart the service after it is killed, passing a null
        // intent, which the null check above allows.
        return START_STICKY;
    }

    /**
     * Redraws every placed widget of every type.
     */
    public void updateWidgets() {
        for (int i = 0; i < WidgetProvider.TYPES.length; i++) {
            int[] ids = mAppWidgetManager.getAppWidgetIds(new ComponentName(this, WidgetProvider.TYPES[i]));
            for (int id : ids) {
                AppWidgetDataBean bean = mBeans.get(id);
                if (bean == null) {
                    bean = new AppWidgetDataBean(this, id);
                    mBeans.put(id, bean);
                }
                // The type is the index plus one, so ids found under TYPES[2] (SingleCity) get
                // type 3.
                fillBean(this, bean, i + 1);
                mRefresher.requestUpdate(bean);
            }
        }
    }

    /**
     * Sets what a placed widget draws: its type, the settings, clock and weather, and its city.
     */
    public static void fillBean(Context context, AppWidgetDataBean bean, int widgetType) {
        bean.setWidgetType(widgetType);
        bean.setSettings(SettingDataCenter.getInstance(context).getSettingBean());
        bean.setClockConfig(ClockConfig.getInstance());
        bean.setWeatherList(WeatherDataCenter.getInstance(context).getWeatherList());
        // A widget without a city of its own shows the app's selected city.
        LocationBean selected = LocationManager2.getInstance().getSelectedLocation();
        String cityId = new WidgetTaskBase.WidgetStore(context).queryWidget(bean.getWidgetId()).getCityId();
        // A stored city wins. If it is empty, the selected location's key is used, and with no
        // selected location the widget gets an empty string.
        bean.setCityIds(!TextUtils.isEmpty(cityId) ? cityId : selected != null ? selected.getKey() : "");
    }

    @Override
    public void onWidgetStateChanged(WidgetDataBean dataBean, Widget widget) {
        RemoteViews views = widget.getRemoteViews();
        if (views != null) {
            mAppWidgetManager.updateAppWidget(dataBean.getWidgetId(), views);
        }
        // The updating flag is cleared whether or not views were pushed.
        widget.setUpdating(false);
    }

    @Override
    public void onWeatherLoaded(ArrayList<WeatherBean> weatherList) {
        for (int i = 0; i < mBeans.size(); i++) {
            mBeans.valueAt(i).setWeatherLoading(false);
        }
        updateWidgets();
    }

    @Override
    public void onWeatherLoadFailed() {
        // A failure is handled as a load with a null list. onWeatherLoaded ignores its argument,
        // clears every loading mark and redraws from the center's last list.
        onWeatherLoaded(null);
    }

    @Override
    public void onSettingChanged(int type, SettingBean settingBean) {
        // Type and bean are ignored, because fillBean rereads the center's current bean for each
        // widget.
        updateWidgets();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The centers are singletons that outlive the service, so its callbacks must be removed
        // here.
        SettingDataCenter.getInstance(this).removeCallback(this);
        WeatherDataCenter.getInstance(this).removeCallback(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Null binding means the service can only be started, not bound.
        return null;
    }
}
