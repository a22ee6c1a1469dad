package com.evrotia.goweather.statistics;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.evrotia.goweather.state.AppState;

/**
 * The 8-hourly install statistics: one record for the app (new or upgraded user) and one for
 * each installed theme package.
 */
public class StaticDataUploader {
    static final String THEME_PREFIX = "com.sytadex.go.weatherex.";

    private final Context mContext;

    public StaticDataUploader(Context context) {
        mContext = context;
    }

    public void uploadAllData() {
        StatisticsManager2.upload(mContext, "install_statistic", String.valueOf(AppState.getVersionCode()),
                AppState.isNewUser() ? "1" : "2");
        for (PackageInfo info : mContext.getPackageManager().getInstalledPackages(0)) {
            if (info.packageName.startsWith(THEME_PREFIX)) {
                StatisticsManager2.upload(mContext, "theme_installed", info.packageName);
            }
        }
    }
}
