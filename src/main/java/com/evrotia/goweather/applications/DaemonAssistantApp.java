/*
 * Implementation for the daemon assistant process: it runs the shared base startup, initializes
 * DaemonManager after attaching, and reports that it is not the main process.
 */
package com.evrotia.goweather.applications;

import android.content.Context;

import com.evrotia.goweather.daemon.DaemonManager;

public class DaemonAssistantApp extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public boolean isMainProcess() {
        return false;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        DaemonManager.init(base);
    }
}
