package com.evrotia.goweather.function.news;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evrotia.goweather.DebugFlags;

import java.io.File;
import java.util.concurrent.Callable;

import localserver.LocalServer;

/** Waiting for the news requests, which run on Volley's threads, and a clean news cache. */
public final class NewsTestUtil {

    private NewsTestUtil() {
    }

    public static void clearCache() {
        File[] files = new File(DebugFlags.StoragePaths.newsDataCachePath).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /** Channel requests the server has had. */
    public static int moduleRequests(LocalServer server) {
        int n = 0;
        for (String path : server.log()) {
            n += path.endsWith("/navigations/module") ? 1 : 0;
        }
        return n;
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
