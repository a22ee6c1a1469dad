/*
 * Base for the per-process implementations. attachBaseContext creates the ApplicationDelegate, and
 * onCreate and configuration changes are passed to it after the framework call. Resources come
 * from ConfigManager rather than the base context.
 */
package com.evrotia.goweather.applications;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.evrotia.goweather.function.config.ConfigManager;

public abstract class BaseApplication extends Application implements ApplicationImpl {

    protected ApplicationDelegate appDelegate;

    @Override
    public void onCreate() {
        super.onCreate();
        appDelegate.onCreate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        appDelegate.onConfigurationChanged(newConfig);
    }

    @Override
    public Context getApplicationContext() {
        // appDelegate is null before attachBaseContext, so the framework context is returned until
        // then.
        return appDelegate == null ? super.getApplicationContext()
                : appDelegate.resolveContext(super.getApplicationContext());
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        appDelegate = new ApplicationDelegate(this);
    }

    @Override
    public Resources getResources() {
        return ConfigManager.getInstance().getResources();
    }

}
