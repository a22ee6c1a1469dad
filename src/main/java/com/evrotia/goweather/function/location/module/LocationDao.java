/*
 * Reads and writes LocationBean rows in location_table through the mDatabase helper inherited from
 * PersistenceHelper. Each bean is converted with fromCursor and toContentValues. Updates match a
 * row on location_key together with is_auto, so they touch only the row whose flag equals the
 * bean's, while deletion matches on the key alone.
 */
package com.evrotia.goweather.function.location.module;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.evrotia.goweather.function.location.model.LocationBean;
import com.evrotia.goweather.persistence.PersistenceHelper;
import com.evrotia.goweather.util.ValueConverter;

import java.util.ArrayList;

class LocationDao extends PersistenceHelper {

    public LocationDao(Context context) {
        super(context);
    }

    public ArrayList<LocationBean> loadLocations() {
        Cursor cursor = null;
        try {
            ArrayList<LocationBean> locations = new ArrayList<>();
            // All the filter arguments are null. Each row read becomes a new LocationBean, added
            // in cursor order. The finally block closes the cursor even if fromCursor throws.
            cursor = mDatabase.query("location_table", null, null, null, null);
            while (cursor.moveToNext()) {
                LocationBean bean = new LocationBean();
                bean.fromCursor(cursor);
                locations.add(bean);
            }
            return locations;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void insertLocation(LocationBean location) {
        mDatabase.insert("location_table", location.toContentValues());
    }

    public void updateLocation(LocationBean location) {
        mDatabase.update("location_table", location.toContentValues(),
                "location_key=? and is_auto=?",
                new String[]{location.getKey(), String.valueOf(ValueConverter.booleanToInt(location.isAuto()))});
    }

    public void replaceLocation(LocationBean location) {
        // Uses the same key-and-flag match as updateLocation and leaves the choice between
        // updating and inserting to the helper's updateOrInsert.
        mDatabase.updateOrInsert("location_table", location.toContentValues(),
                "location_key=? and is_auto=?",
                new String[]{location.getKey(), String.valueOf(ValueConverter.booleanToInt(location.isAuto()))});
    }

    public void deleteLocation(String key) {
        // Matches location_key only, so rows with that key are removed whatever their is_auto
        // value.
        mDatabase.delete("location_table", "location_key=?", new String[]{key});
    }

    /**
     * Rewrites only the location_key column, so the matched row keeps its other stored values. The
     * row is found by the old key plus the isAuto flag.
     */
    public void updateLocationKey(String oldKey, String newKey, boolean isAuto) {
        ContentValues values = new ContentValues();
        values.put("location_key", newKey);
        mDatabase.update("location_table", values,
                "location_key=? and is_auto=?",
                new String[]{oldKey, String.valueOf(ValueConverter.booleanToInt(isAuto))});
    }
}
