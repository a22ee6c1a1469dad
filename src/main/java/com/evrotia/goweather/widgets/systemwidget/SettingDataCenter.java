/*
 * Holds one process-wide snapshot of three setting items and passes changes on to registered
 * callbacks. The first getInstance call builds the singleton, which registers its receiver and
 * loads the snapshot at once, so getSettingBean returns a bean from then on. Each setting
 * broadcast rebuilds the snapshot first and only then calls every callback with the new bean and
 * the broadcast's key.
 */
package com.evrotia.goweather.widgets.systemwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.evrotia.goweather.function.setting.bean.SettingBean;
import com.evrotia.goweather.function.setting.module.GoSettingController;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The settings the widgets draw with. Reloads when the app broadcasts a setting change, which
 * also reaches the widget process.
 */
public class SettingDataCenter {

    public interface Callback {
        void onSettingChanged(int type, SettingBean settingBean);
    }

    private static final String ACTION_SETTING_CHANGE = "com.sytadex.go.weatherapp.weatherwidget.liteaction_setting_value_change";
    private static final String EXTRA_SETTING_KEY = "com.sytadex.go.weatherapp.weatherwidget.liteextra_setting_key";

    private static SettingDataCenter sInstance;

    public boolean settingLoaded;
    private SettingBean mSettingBean;
    private final CopyOnWriteArrayList<Callback> mCallbacks = new CopyOnWriteArrayList<>();

    private SettingDataCenter(Context context) {
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The key is -1 when the broadcast carries none, and it is passed to callbacks
                // unchanged.
                int key = intent.getIntExtra(EXTRA_SETTING_KEY, -1);
                loadSettings();
                for (Callback callback : mCallbacks) {
                    callback.onSettingChanged(key, mSettingBean);
                }
            }
        }, new IntentFilter(ACTION_SETTING_CHANGE));
        // Loading here sets settingLoaded before any caller can get the instance.
        loadSettings();
    }

    public static synchronized SettingDataCenter getInstance(Context context) {
        if (sInstance == null) {
            // The receiver is registered on the application context, so it is tied to the process
            // rather than to the caller's context.
            sInstance = new SettingDataCenter(context.getApplicationContext());
        }
        return sInstance;
    }

    private void loadSettings() {
        GoSettingController settings = GoSettingController.getInstance();
        // Each load makes a new bean, so a bean handed out earlier keeps its old values instead of
        // changing under its holder.
        SettingBean bean = new SettingBean();
        bean.temperatureUnit = settings.getSettingItem1();
        bean.windUnit = settings.getSettingItem2();
        bean.dateFormat = settings.getSettingItem5();
        mSettingBean = bean;
        settingLoaded = true;
    }

    public SettingBean getSettingBean() {
        return mSettingBean;
    }

    public void addCallback(Callback callback) {
        // addIfAbsent keeps a callback that is added twice from being notified twice.
        mCallbacks.addIfAbsent(callback);
    }

    public void removeCallback(Callback callback) {
        mCallbacks.remove(callback);
    }
}
