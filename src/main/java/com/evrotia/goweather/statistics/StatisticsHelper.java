/*
 * Turns theme store clicks into operation records with fixed operation names.
 */
package com.evrotia.goweather.statistics;

import android.content.Context;

/** Theme store clicks as operation records: theme id, module, entrance, sid, position. */
public class StatisticsHelper extends StatisticsManager2 {
    public static void uploadThemeClick(Context context, Object... columns) {
        upload(context, "theme_click", strings(columns));
    }

    public static void uploadJumpClick(Context context, Object... columns) {
        upload(context, "theme_jump_click", strings(columns));
    }

    public static void uploadActionClick(Context context, Object... columns) {
        upload(context, "theme_action_click", strings(columns));
    }

    /**
     * Converts values in order with String.valueOf, so a null becomes "null". Columns past the
     * fifth are not read by upload.
     */
    private static String[] strings(Object[] values) {
        String[] s = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            s[i] = String.valueOf(values[i]);
        }
        return s;
    }
}
