/*
 * Handles two broadcast actions: the request action asks the app's weather loader for a refresh
 * when the network is usable and otherwise tells ConnectionStateManager that the network is
 * unavailable, while the heartbeat action only writes a log line.
 */
package com.evrotia.goweather.function.weather.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evrotia.goweather.AppContext;
import com.evrotia.goweather.ConnectionStateManager;
import com.evrotia.goweather.util.Logger;
import com.evrotia.goweather.util.NetworkUtils;

public class WeatherReadyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent and any other action are ignored.
        if (intent != null) {
            String action = intent.getAction();
            if ("com.sytadex.go.weatherapp.weatherwidget.liteaction_widget_request_weather_bean".equals(action)) {
                // The network is checked before asking for a refresh, so no refresh is started
                // while offline.
                if (NetworkUtils.isNetworkOK(context)) {
                    AppContext.getWeatherLoader().requestRefresh(false, false);
                } else {
                    ConnectionStateManager.getInstance().onNetworkUnavailable();
                }
            } else if ("com.sytadex.go.weatherapp.weatherwidget.liteaction_widget_heartbeat".equals(action)) {
                Logger.i("Test", "receive heartbeat intent");
            }
        }
    }
}
