/*
 * Widget-process implementation: shared base startup only, not the main process.
 */
package com.evrotia.goweather.applications;

public class WidgetApp extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public boolean isMainProcess() {
        return false;
    }
}
