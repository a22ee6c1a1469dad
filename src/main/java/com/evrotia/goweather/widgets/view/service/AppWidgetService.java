package com.evrotia.goweather.widgets.view.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the home-screen widgets up to date. Runs in the ":AppWidgetService" process; the app
 * starts it after its first load and ticks it every minute.
 */
public class AppWidgetService extends Service {

    public static final String ACTION_UPDATE_TIME = "com.sytadex.go.weatherapp.weatherwidget.liteaction_widget_update_time";

    public static void startService(Context context) {
        context.startService(new Intent(context, AppWidgetService.class));
    }

    public static void updateTime(Context context) {
        Intent intent = new Intent(context, AppWidgetService.class);
        intent.setAction(ACTION_UPDATE_TIME);
        context.startService(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
