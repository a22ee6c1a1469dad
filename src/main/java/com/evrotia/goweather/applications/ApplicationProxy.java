/*
 * Acts as the real Application. During attachBaseContext it picks one ApplicationImpl according to
 * the current process name, then forwards lifecycle calls and context lookups to it.
 * attachBaseContext must run before any other forwarded call, since appImpl is null until then. A
 * process whose name is unknown or matches none of the listed names falls back to the main-process
 * implementation.
 */
package com.evrotia.goweather.applications;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.SystemClock;
import android.support.multidex.MultiDexApplication;

import com.evrotia.goweather.AppContext;
import com.evrotia.goweather.util.Logger;
import com.evrotia.goweather.util.ProcessUtils;

/**
 * App启动入口
 *
 */

public class ApplicationProxy extends MultiDexApplication {

    private ApplicationImpl appImpl;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    /**
     * Retries the process-name lookup up to three times, sleeping 500 ms between attempts, so it
     * can block startup for about one second. Example: three null results push i to 3, the loop
     * breaks, and GOWeatherApp is used.
     */
    private void initAppImpl(Context base) {
        String processName = null;
        int i = 0;
        while (processName == null) {
            processName = ProcessUtils.getCurProcessName(base);
            if (processName == null) {
                if (++i > 2) { // 大于2次认为是主进程
                    break;
                }
                SystemClock.sleep(500);
            }
        }

        if (processName == null || "com.sytadex.go.weatherapp.weatherwidget.lite".equals(processName)) {
            // main process
            appImpl = new GOWeatherApp();
        } else if ("com.sytadex.go.weatherapp.weatherwidget.lite:daemonAssistant"
                .equals(processName)) {
            // daemon assistant process
            appImpl = new DaemonAssistantApp();
        } else if ("com.sytadex.go.weatherapp.weatherwidget.lite:AppWidgetService".equals(processName)) {
            // widget load process
            appImpl = new WidgetApp();
        }
        if (appImpl == null) {
            appImpl = new GOWeatherApp();
        }
        Logger.i("Test_Name", "processName: " + processName + " mAppImpl: " + appImpl.getClass().getSimpleName());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Preload the AsyncTask class
        try {
            // Initializes the AsyncTask class on the calling thread, here the main thread; any
            // failure is ignored.
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {
        }
        AppContext.setApplication(this);
        appImpl.onCreate();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        appImpl.onTerminate();
        unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    @Override
    public Resources getResources() {
        // Before AppContext has a proxy registered, the framework resources are used; afterwards
        // the implementation supplies them.
        return AppContext.getApplicationProxy() == null ? super.getResources()
                : appImpl.getResources();
    }

    @Override
    public Context getApplicationContext() {
        return appImpl.getApplicationContext();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        appImpl.onConfigurationChanged(newConfig);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        initAppImpl(base);
        appImpl.attachBaseContext(base);
    }
}
