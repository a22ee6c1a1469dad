/*
 * Builds the shared Volley request queue used for theme network traffic. init creates and starts a
 * queue with a disk cache under the theme images storage path and a network over HurlStack, then
 * stores it in a static field. Each call to init replaces the stored queue with a new, started
 * one.
 */
package com.evrotia.goweather.theme.cache;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.HurlStack;
import com.evrotia.goweather.DebugFlags;

import java.io.File;

public class NetworkQueueHolder {
    private static RequestQueue requestQueue;

    public static void init(Context context) {
        requestQueue = createDefaultQueue(context);
    }

    /**
     * Passing a null stack selects the default HTTP stack below. createDefaultQueue always passes
     * null.
     */
    private static RequestQueue createRequestQueue(Context context, HttpStack stack) {
        File cacheDir = new File(DebugFlags.StoragePaths.themeImagesPath);
        String userAgent;
        try {
            String packageName = context.getPackageName();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            userAgent = packageName + "/" + packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (stack == null) {
            if (Build.VERSION.SDK_INT >= 9) {
                stack = new HurlStack();
            }
        }
        BasicNetwork network = new BasicNetwork(stack);
        // The disk cache is capped at 5242880 bytes, which is 5 * 1024 * 1024, the same 5 MiB
        // figure used by BitmapCache.
        RequestQueue queue = new RequestQueue(new DiskBasedCache(cacheDir, 5242880), network);
        // start launches the queue's dispatcher threads before the queue is returned, so requests
        // added later are processed without any further call.
        queue.start();
        return queue;
    }

    private static RequestQueue createDefaultQueue(Context context) {
        return createRequestQueue(context, null);
    }
}
