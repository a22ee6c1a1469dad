/*
 * Sends the SDK's messages to android.util.Log under one tag, behind one process-wide static
 * switch. Every level, errors included, stays silent until enable(true).
 */
package com.tortetix.firebasesdk.utils;

import android.util.Log;

/**
 * The SDK's log, off until enable(true).
 */
public class Logger {

    private static final String TAG = "FirebaseSdk";

    private static boolean sEnabled = false;

    public static void enable(boolean enable) {
        sEnabled = enable;
    }

    public static void d(String msg) {
        if (sEnabled) {
            Log.d(TAG, msg);
        }
    }

    public static void i(String msg) {
        if (sEnabled) {
            Log.i(TAG, msg);
        }
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (sEnabled) {
            Log.e(tag, msg);
        }
    }
}
