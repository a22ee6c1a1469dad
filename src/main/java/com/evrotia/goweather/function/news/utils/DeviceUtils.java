/*
 * Static helpers that read the Android ID, version code, time zone offset, network type and SIM
 * country, and that open an article URL in a browser.
 */
package com.evrotia.goweather.function.news.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;

import java.util.TimeZone;

/**
 * Device facts sent with news requests, and opening an article in the browser.
 */
public class DeviceUtils {

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static int getAppVersionCode(Context context) {
        try {
            // Reads this app's own package info; 0 is returned if the package is not found.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * The device's current offset from UTC, in hours.
     */
    public static int getZoneOffset() {
        // Integer division truncates toward zero, so a +5:30 zone (19800000 ms) gives 5 and a
        // -3:30 zone gives -3. Daylight saving in effect now is included.
        return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000;
    }

    public static void gotoBrowser(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // A start from a context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.no_browser, Toast.LENGTH_SHORT).show();
        }
    }
}
