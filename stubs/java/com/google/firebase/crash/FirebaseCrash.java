// Stand-in for Firebase Crash Reporting (no longer published): reports and log lines go to the Android log.
package com.google.firebase.crash;

import android.util.Log;

public class FirebaseCrash {
    private static final String TAG = "FirebaseCrash";

    public static void report(Throwable t) {
        Log.w(TAG, "report", t);
    }

    public static void logcat(int priority, String tag, String message) {
        Log.println(priority, tag == null ? TAG : tag, String.valueOf(message));
    }
}
