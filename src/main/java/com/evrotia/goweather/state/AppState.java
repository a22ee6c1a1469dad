package com.evrotia.goweather.state;

import android.content.Context;
import android.content.pm.PackageManager;

import com.evrotia.goweather.AppContext;
import com.evrotia.goweather.pref.PrefManager;

/**
 * Install and upgrade state of the app, read once at start from the version code stored by the
 * last run, plus whether the background service runs.
 */
public class AppState {
    private static final String KEY_LAST_VERSION = "key_app_last_version_code";
    private static final String KEY_FIRST_VERSION = "key_app_first_version_code";

    private static int sVersionCode;
    private static int sLastVersionCode;
    private static int sFirstVersionCode;
    private static boolean sServiceEnabled = true;
    private static volatile boolean sServiceRunning;

    public static void init() {
        Context context = AppContext.getContext();
        try {
            sVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            sVersionCode = 0;
        }
        PrefManager prefs = PrefManager.getInstance();
        sLastVersionCode = prefs.getInt(KEY_LAST_VERSION, 0);
        sFirstVersionCode = prefs.getInt(KEY_FIRST_VERSION, sVersionCode);
        prefs.putInt(KEY_LAST_VERSION, sVersionCode).putInt(KEY_FIRST_VERSION, sFirstVersionCode).commit();
    }

    public static int getVersionCode() {
        return sVersionCode;
    }

    /** No earlier run left its version code. */
    public static boolean isFirstRun() {
        return sLastVersionCode == 0;
    }

    /** The last run was an older version. */
    public static boolean isUpgraded() {
        return sLastVersionCode != 0 && sLastVersionCode < sVersionCode;
    }

    /** The app was first installed at this version. */
    public static boolean isNewUser() {
        return sFirstVersionCode == sVersionCode;
    }

    /** Data left by an older version is to be moved on. */
    public static boolean shouldMigrate() {
        return isUpgraded();
    }

    public static boolean isServiceEnabled() {
        return sServiceEnabled;
    }

    public static boolean isServiceRunning() {
        return sServiceRunning;
    }

    public static void setServiceRunning(boolean running) {
        sServiceRunning = running;
    }
}
