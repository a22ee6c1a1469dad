package com.evrotia.goweather.persistence;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens weather.db: the numbered settings and the saved cities.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final int VERSION = 1;

    public DatabaseHelper(Context context, String dbName) {
        super(context, dbName, null, VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS setting_table (setting_key INTEGER PRIMARY KEY,"
                + " setting_value INTEGER, setting_content TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS location_table (location_key TEXT PRIMARY KEY,"
                + " location_name TEXT, location_latitude REAL, location_longitude REAL, is_auto INTEGER,"
                + " is_selected INTEGER, location_state TEXT, location_country TEXT, location_code TEXT,"
                + " request_url TEXT, time_zone INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
