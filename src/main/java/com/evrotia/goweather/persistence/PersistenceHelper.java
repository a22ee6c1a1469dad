package com.evrotia.goweather.persistence;

import android.content.Context;

/**
 * Base of the DAOs: holds the app database, weather.db.
 */
public class PersistenceHelper {

    protected DatabaseManager mDatabase;

    public PersistenceHelper(Context context) {
        mDatabase = DatabaseManager.getInstance(context, "weather.db");
    }
}
