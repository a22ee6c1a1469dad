/*
 * Static lookups of package facts through PackageManager, the current process and the secure
 * settings. Each method returns a fixed fallback instead of throwing when the package is not found
 * or a value is absent. The channel methods share metaData, which never returns null.
 */
package com.evrotia.goweather.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;

import com.evrotia.goweather.AppContext;

/**
 * Build and install facts of the app: the channel and its flag come from the manifest's
 * meta-data "channel" and "channel_flag".
 */
public class AppInfoUtils {
    /**
     * Returns an empty Bundle when the package is missing or declares no meta-data, so callers can
     * read without checking for null.
     */
    private static Bundle metaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            return info.metaData != null ? info.metaData : new Bundle();
        } catch (PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }

    /** A release build, that is one not marked debuggable. */
    public static boolean isOfficialBuild(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;
    }

    public static String getChannel(Context context) {
        Object channel = metaData(context).get("channel");
        // Uses String.valueOf because a numeric manifest value is stored as a number, not a
        // string. Without a channel entry the result is "200".
        return channel == null ? "200" : String.valueOf(channel);
    }

    public static boolean readChannelFlag(Context context) {
        // Defaults to false when the flag is missing or is not a boolean.
        return metaData(context).getBoolean("channel_flag", false);
    }

    public static String getSvnVersion(Context context) {
        try {
            // Returns the package versionCode as text, or an empty string when the package is not
            // found.
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isMainProcess(Context context) {
        String name = ProcessUtils.getCurProcessName(context);
        // When the process name cannot be found, the process is treated as the main one.
        return name == null || name.equals(context.getPackageName());
    }

    public static boolean isAppExist(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getDeviceId() {
        String id = Settings.Secure.getString(AppContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        // Falls back to "0" when the secure setting has no ANDROID_ID.
        return id == null ? "0" : id;
    }
}
