/*
 * Reads and writes numbered settings as rows of key, integer value and text content. A caller
 * seeds the table with SettingKeys.DEFAULTS, using the transaction methods and the initializing
 * flag around that step, then reads single rows into DeferredSetting items and writes changes back
 * by key.
 */
package com.evrotia.goweather.function.setting.module;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.evrotia.goweather.function.setting.bean.DeferredSetting;
import com.evrotia.goweather.persistence.DatabaseManager;

/**
 * The numbered settings in setting_table of weather.db: one row (key, value, content) each.
 */
public class SettingStore {
    /**
     * Any row at all counts as initialized, so a partly seeded table reads as done.
     */
    static final String TABLE = "setting_table";

    private final DatabaseManager mDatabase;
    /**
     * Volatile because the flag can be set on one thread and read in loadSetting on another.
     */
    private volatile boolean mInitializing;

    public SettingStore(Context context) {
        mDatabase = DatabaseManager.getInstance(context, "weather.db");
    }

    public boolean isDatabaseInitialized() {
        return !mDatabase.isTableEmpty(TABLE);
    }

    /** While the defaults are written, reads leave the items at their defaults. */
    public void setInitializing(boolean initializing) {
        mInitializing = initializing;
    }

    /**
     * Call order is beginTransaction, the writes, setTransactionSuccessful, then endTransaction.
     */
    public void beginTransaction() {
        mDatabase.beginTransaction();
    }

    public void setTransactionSuccessful() {
        mDatabase.setTransactionSuccessful();
    }

    public void endTransaction(DatabaseManager.ResultCallback callback) {
        mDatabase.endTransactionWithCallback(callback);
    }

    /** Inserts each default row; a row already there is kept. */
    public void initDefaultSettings() {
        for (Object[] row : SettingKeys.DEFAULTS) {
            mDatabase.insert(TABLE, values((Integer) row[0], (Integer) row[1], (String) row[2]));
        }
    }

    public void updateSetting(int key, int value, String content) {
        // The row is selected by setting_key, with the key passed as a string argument.
        mDatabase.updateOrInsert(TABLE, values(key, value, content), "setting_key=?",
                new String[]{String.valueOf(key)});
    }

    /** Fills the item from its row, if there is one. */
    public void loadSetting(DeferredSetting item, int key) {
        if (mInitializing) {
            return;
        }
        // Column 0 is the value and column 1 the content, and the reads below depend on that
        // order.
        Cursor cursor = mDatabase.query(TABLE, new String[]{"setting_value", "setting_content"},
                "setting_key=?", new String[]{String.valueOf(key)}, null);
        if (cursor == null) {
            return;
        }
        try {
            // With no row for the key, the item keeps whatever it held.
            if (cursor.moveToFirst()) {
                String content = cursor.getString(1);
                // Null content reaches the item as an empty string.
                item.update(cursor.getInt(0), content == null ? "" : content);
            }
        } finally {
            // The cursor is closed even if update throws.
            cursor.close();
        }
    }

    /**
     * Column names shared by inserts and updates.
     */
    private static ContentValues values(int key, int value, String content) {
        ContentValues values = new ContentValues();
        values.put("setting_key", key);
        values.put("setting_value", value);
        values.put("setting_content", content);
        return values;
    }
}
