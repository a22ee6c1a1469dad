/*
 * Static reads of device and app facts: CPU core count and maximum frequency, time zone offset,
 * version code and ANDROID_ID. There is also a helper that opens a URL in a browser. Each reader
 * returns a fallback ("" or 0) instead of throwing when the value cannot be read.
 */
package com.evrotia.goweather.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.TimeZone;

public class DeviceUtils {
    public static int getCpuCoreCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    /** The highest CPU frequency in kHz, or "" where the system does not tell. */
    public static String getMaxCpuFreq() {
        // Reads only the first line of cpu0's sysfs file. The value comes back as text, trimmed.
        try (BufferedReader reader = new BufferedReader(
                new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"))) {
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } catch (IOException e) {
            return "";
        }
    }

    /** The local offset from GMT in whole hours, daylight saving included. */
    public static int getZoneOffset() {
        // Integer division truncates toward zero. An offset of +5:30 gives 5, and −3:30 gives −3.
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000;
    }

    public static int getAppVersionCode(Context context) {
        try {
            // Returns 0 when the package cannot be found.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Returns an empty string when the setting is absent.
        return id == null ? "" : id;
    }

    public static void gotoBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The new-task flag lets a non-activity context start the browser.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            // A failure to start, for example when no app handles the URL, is only logged.
            context.startActivity(intent);
        } catch (Exception e) {
            Logger.e("DeviceUtils", "no browser for " + url);
        }
    }
}
