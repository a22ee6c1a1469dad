// Stand-in for the maker's statistics SDK utility: a GO id kept in the app's preferences.
package com.sytadex.go.gostaticsdk.utiltool;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class UtilTool {
    public static String getGOId(Context context) {
        SharedPreferences sp = context.getSharedPreferences("statistics_sdk", Context.MODE_PRIVATE);
        String id = sp.getString("goid", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("goid", id).apply();
        }
        return id;
    }
}
