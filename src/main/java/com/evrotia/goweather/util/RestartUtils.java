/*
 * The delay is in milliseconds of wall-clock time; an RTC alarm does not wake a sleeping device.
 * The process is killed even when there is no launch intent, and then nothing restarts.
 */
package com.evrotia.goweather.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Restarts the app: its launcher activity is set to start after the delay, then this process ends.
 */
public class RestartUtils {
    public static void restart(Context context, int delayMillis) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            // CLEAR_TASK with NEW_TASK relaunches into a fresh task rather than returning to old
            // activities. CANCEL_CURRENT drops an earlier pending restart with the same request
            // code.
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent pending = PendingIntent.getActivity(context, 0, launch,
                    PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            am.set(AlarmManager.RTC, System.currentTimeMillis() + delayMillis, pending);
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
