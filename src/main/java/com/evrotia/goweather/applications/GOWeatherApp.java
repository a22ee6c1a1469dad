/*
 * Startup for the main process. Settings are initialized and any data migration runs before the
 * shared base onCreate. After that, configuration, notifications, Firebase, the channel flag, the
 * background service and the daemon are started, and a screen on/off receiver is registered.
 * Registry calls keyed GOWeatherApp bracket the method, and the last one logs a timestamp.
 */
package com.evrotia.goweather.applications;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.evrotia.goweather.ScreenStatusReceiver;
import com.evrotia.goweather.daemon.DaemonManager;
import com.evrotia.goweather.function.background.config.BackgroundKeys;
import com.evrotia.goweather.function.config.ConfigManager;
import com.evrotia.goweather.function.notification.WeatherNotificationManager;
import com.evrotia.goweather.function.setting.module.GoSettingController;
import com.evrotia.goweather.statistics.BackgroundService;
import com.evrotia.goweather.state.AppState;
import com.evrotia.goweather.util.Registry;
import com.evrotia.goweather.persistence.DataMigrator;

/**
 * main process
 */
public class GOWeatherApp extends BaseApplication {

    @Override
    public void onCreate() {
        Registry.release("GOWeatherApp");
        AppState.init();

        GoSettingController.getInstance().ensureInitialized();

        // Migration happens before super.onCreate, so the delegate's startup steps run only after
        // it completes.
        if (AppState.shouldMigrate()) {
            DataMigrator migrator = new DataMigrator(this);
            migrator.migrate();
        }

        super.onCreate();
        BackgroundKeys.init();
        WeatherNotificationManager.getInstance();

        ConfigManager.getInstance().refresh();
        // Firebase setup is posted to a new HandlerThread so it does not delay onCreate.
        HandlerThread handlerThread = new HandlerThread("");
        handlerThread.start();//创建一个HandlerThread并启动它
        new Handler(handlerThread.getLooper()).post(new Runnable() {
            @Override
            public void run() {
                appDelegate.initFirebase();
            }
        });
        appDelegate.initChannel(GOWeatherApp.this);

        // The background service is started only when enabled and not already reported as running.
        if (AppState.isServiceEnabled() && !AppState.isServiceRunning()) {
            BackgroundService.start(this);
        }
        DaemonManager.start(this);

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(new ScreenStatusReceiver(), filter); // 监听屏幕的开启

        Log.i("Test", "GOWeatherApp: " + Registry.getTimestamp("GOWeatherApp"));
    }

    @Override
    public boolean isMainProcess() {
        return true;
    }

	@Override
	public void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		DaemonManager.init(base);
    }
}
