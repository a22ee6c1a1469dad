/*
 * Static helpers that read app and process facts from the Android framework: the launcher icon
 * resource, whether an external file exists, the current process name, and manifest meta-data
 * values. Each takes a Context per call and does not keep it. Failures turn into sentinel returns
 * of -1, null, "" or 0, except in getChannel, which throws when its meta-data entry is missing.
 */
package com.tortetix.firebasesdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import java.io.File;

/**
 * 获取app的信息类
 */
public class AppUtils {

    /**
     * Hidden folder path on the external storage root, fixed at class load.
     */
    public final static String CACHEDIR = Environment.getExternalStorageDirectory().getPath() + "/.goproduct/";

    /**
     * 获取app icon Drawable 的资源id
     */
    public static int getAppIconResId(Context context) {
        if (context == null) {
            return -1;
        }
        // The result is -1 for a null context, a null ApplicationInfo, or any Throwable while
        // reading it. Otherwise it is the manifest icon resource id, which is 0 when none is
        // declared.
        int iconRes = -1;
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            if (applicationInfo != null) {
                iconRes = applicationInfo.icon;
            }
        } catch (Throwable th) {
        }
        return iconRes;
    }


    /**
     * 判断外部存储中的文件是否存在
     */
    public static boolean isExternalFileExists(String img) {
        // Returns false without looking at the file whenever storage is not in MEDIA_MOUNTED. The
        // read-only mounted state also counts as not mounted.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? new File(img).exists() : false;
    }


    /**
     * 获取进程名称
     */
    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Finds the running-process entry whose pid equals this process's pid, and returns null if
        // none matches.
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    public static String getChannel(Context context) {
        // obj starts as "", so a missing PackageManager or a NameNotFoundException yields ""
        // rather than an exception. Only an absent metaData bundle, or one without the key, makes
        // obj null and triggers the throw.
        Object obj = "";
        PackageManager localPackageManager = context.getPackageManager();
        if (localPackageManager != null) {
            try {
                ApplicationInfo localApplicationInfo = localPackageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (localApplicationInfo != null) {
                    obj = localApplicationInfo.metaData != null ? localApplicationInfo.metaData.get("gomo_firebase_channel") : null;
                }
            } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
                localNameNotFoundException.printStackTrace();
            }
        }

        if (obj == null) {
            throw new IllegalArgumentException("application gomo_firebase_channel can not be empty ");
        }

        // String concatenation turns a non-string meta-data value, such as the number 12, into
        // "12".
        return obj + "";
    }

    /**
     * 读取 meta-data 中的整数值，失败时返回 0
     */
    public static int getMetaDataInt(Context context, String key) {
        int id = 0;
        try {
            // Bundle.getInt gives 0 for a missing key or a non-int value. A null metaData makes
            // the chain throw, which is caught and also yields 0, so a failure cannot be told
            // apart from a real 0.
            id = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData.getInt(key);
        } catch (Exception e) {
            e.printStackTrace();
            return id;
        }
        return id;
    }
}
