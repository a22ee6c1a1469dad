package com.evrotia.goweather.statistics;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.evrotia.goweather.state.AppState;

/**
 * The app's sticky background service, which keeps the process for the scheduled statistics.
 * AppState tells whether it runs.
 */
public class BackgroundService extends Service {
    public static void start(Context context) {
        context.startService(new Intent(context, BackgroundService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        AppState.setServiceRunning(true);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        AppState.setServiceRunning(false);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
