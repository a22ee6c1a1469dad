/*
 * Sends three operation records, each carrying the current value of one setting as its first
 * column.
 */
package com.evrotia.goweather.statistics;

import android.content.Context;

import com.evrotia.goweather.function.setting.module.GoSettingController;

/**
 * The daily behaviour statistics: the units and notification settings in use.
 */
public class BehaviorDataUploader {
    private final Context mContext;

    public BehaviorDataUploader(Context context) {
        mContext = context;
    }

    public void uploadAllData() {
        GoSettingController settings = GoSettingController.getInstance();
        // The setting values are sent as text in the app id column, e.g. "1" under
        // setting_temperature_unit.
        StatisticsManager2.upload(mContext, "setting_temperature_unit", String.valueOf(settings.getSettingItem1()));
        StatisticsManager2.upload(mContext, "setting_wind_unit", String.valueOf(settings.getSettingItem2()));
        // The boolean is sent as "1" or "0".
        StatisticsManager2.upload(mContext, "setting_notification", settings.getSettingItem7() ? "1" : "0");
    }
}
