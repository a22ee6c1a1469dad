/*
 * Process and package helpers. They find this process's name by matching its pid, read a package's
 * version name, fetch the advertising id and open a URI in a new task. Failures come back as null,
 * "" or false rather than as exceptions.
 */
package com.evrotia.goweather.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class ProcessUtils {
    /** The name of this process, or null when it can't be found. */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return null;
        }
        // The process list is read again here, and if no entry has this pid the method ends with
        // null.
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == pid) {
                return info.processName;
            }
        }
        return null;
    }

    public static String getVersionName(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The Google advertising id; "" where Play services can't give it (or on the main thread). */
    public static String getGoogleAdvertisingId() {
        try {
            // getAdvertisingIdInfo blocks while it asks Play services. Every failure, errors
            // included, is caught as Throwable and becomes "".
            return AdvertisingIdClient.getAdvertisingIdInfo(com.evrotia.goweather.AppContext.getContext()).getId();
        } catch (Throwable e) {
            return "";
        }
    }

    public static boolean openUri(Context context, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // NEW_TASK lets a non-Activity context, such as the application, start the activity. When
        // no app handles the URI, startActivity throws and false is returned.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
