package com.tortetix.http;

import android.util.Log;

/**
 * Stand-in for the maker's HTTP library: its error log.
 */
public class ServicesLog {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
