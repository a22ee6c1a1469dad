package com.evrotia.goweather.persistence;

import android.content.Context;

import com.evrotia.goweather.DebugFlags;
import com.evrotia.goweather.util.Logger;

import java.io.File;

/**
 * Runs after an upgrade: weather caches written by an older version are dropped, so that the new
 * version never parses an older cache format. Settings and cities in weather.db stay.
 */
public class DataMigrator {
    private final Context mContext;

    public DataMigrator(Context context) {
        mContext = context;
    }

    public void migrate() {
        int removed = clear(new File(DebugFlags.StoragePaths.weatherInfoCachePath));
        Logger.i("DataMigrator", "removed " + removed + " old cache files of " + mContext.getPackageName());
    }

    private static int clear(File dir) {
        File[] files = dir.listFiles();
        int count = 0;
        if (files != null) {
            for (File f : files) {
                if (f.isFile() && f.delete()) {
                    count++;
                }
            }
        }
        return count;
    }
}
