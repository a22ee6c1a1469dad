/*
 * Debug and info output is gated on a flag set through setDebug, while errors always reach
 * Android's log. Every message passes through String.valueOf, so a null message logs as "null"
 * rather than throwing.
 */
package com.evrotia.goweather.util;

import android.util.Log;

/**
 * The app's log: debug and info lines only while debugging is on, errors always.
 */
public class Logger {
    private static boolean sDebug;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void d(String tag, String msg) {
        if (sDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (sDebug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * debug and info are aliases of d and i and are gated the same way.
     */
    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }
}
