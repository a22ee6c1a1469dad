/*
 * Keeps the last weather bean list received by broadcast in a process-wide singleton and notifies
 * registered callbacks. Unlike the settings center, the constructor loads nothing. Until the first
 * broadcast arrives, weatherLoaded is false and getWeatherList returns an empty list. loadWeather
 * only asks the loader to refresh, and the result comes back through the same receiver.
 */
package com.evrotia.goweather.widgets.systemwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.evrotia.goweather.AppContext;
import com.evrotia.goweather.function.weather.bean.WeatherBean;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The weather the widgets draw: the bean list that WeatherLoader broadcasts after each load.
 */
public class WeatherDataCenter {

    public interface Callback {
        void onWeatherLoaded(ArrayList<WeatherBean> weatherList);

        void onWeatherLoadFailed();
    }

    public static final String ACTION_WEATHER_BEAN_LIST = "com.sytadex.go.weatherapp.weatherwidget.liteaction_send_weather_bean_list";
    public static final String EXTRA_WEATHER_BEAN_LIST = "com.sytadex.go.weatherapp.weatherwidget.liteextra_widget_weather_bean_list";

    private static WeatherDataCenter sInstance;

    public boolean weatherLoaded;
    /**
     * Starts empty rather than null, so readers such as AppWidgetService.fillBean can use it
     * before the first load.
     */
    private ArrayList<WeatherBean> mWeatherList = new ArrayList<>();
    /**
     * Copy-on-write lets a callback remove itself during a notification loop without a
     * ConcurrentModificationException.
     */
    private final CopyOnWriteArrayList<Callback> mCallbacks = new CopyOnWriteArrayList<>();

    private WeatherDataCenter(Context context) {
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast without the extra counts as a failure. Callbacks hear
                // onWeatherLoadFailed, and the previous list and weatherLoaded stay as they were.
                ArrayList<WeatherBean> list = intent.getParcelableArrayListExtra(EXTRA_WEATHER_BEAN_LIST);
                if (list == null) {
                    for (Callback callback : mCallbacks) {
                        callback.onWeatherLoadFailed();
                    }
                    return;
                }
                // The whole list is replaced, not merged, so a city absent from the new list is
                // gone from getWeatherList.
                mWeatherList = list;
                weatherLoaded = true;
                for (Callback callback : mCallbacks) {
                    callback.onWeatherLoaded(list);
                }
            }
        }, new IntentFilter(ACTION_WEATHER_BEAN_LIST));
    }

    public static synchronized WeatherDataCenter getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new WeatherDataCenter(context.getApplicationContext());
        }
        return sInstance;
    }

    public ArrayList<WeatherBean> getWeatherList() {
        return mWeatherList;
    }

    /**
     * Loads the saved cities' weather (from the cache where it is fresh); the loader's bean-list
     * broadcast delivers it.
     */
    public void loadWeather() {
        // Both flags are false here, while AppWidgetService's refresh action passes true and true.
        AppContext.getWeatherLoader().requestRefresh(false, false);
    }

    public void addCallback(Callback callback) {
        mCallbacks.addIfAbsent(callback);
    }

    public void removeCallback(Callback callback) {
        mCallbacks.remove(callback);
    }
}
