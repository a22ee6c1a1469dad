/*
 * Writes debug-level messages under one tag, with no on/off switch.
 */
package com.tortetix.health.plugin.util;

import android.util.Log;

/**
 * The plugin's debug log.
 */
public class Log2 {

    private static final String TAG = "health-plugin";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
