/*
 * Wraps Context.startActivity so that any exception is printed and returned as false rather than
 * thrown; the two-argument form passes a start type of -1.
 */
package com.evrotia.goweather;

import android.content.Context;
import android.content.Intent;

public class IntentUtils {
    public static boolean tryStartActivity(Context context, Intent intent, int startType) {
        boolean started = false;
        try {
            context.startActivity(intent);
            started = true;
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
        return started;
    }

    public static boolean startActivity(Context context, Intent intent) {
        return tryStartActivity(context, intent, -1);
    }
}
