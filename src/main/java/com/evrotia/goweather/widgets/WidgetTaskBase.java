package com.evrotia.goweather.widgets;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Base of the tasks that load and save placed widgets' data.
 */
public abstract class WidgetTaskBase<T extends WidgetDataBean> {

    protected Context mContext;
    protected final WidgetStore mWidgetDataManager;

    public WidgetTaskBase(Context context) {
        mContext = context;
        mWidgetDataManager = new WidgetStore(context);
    }

    /** Called on the main thread with the data loadWidget read. */
    protected void onWidgetDataLoaded(WidgetSnapshot data) {
    }

    /**
     * Widget type and city per widget id, in the widget process's preferences.
     */
    public static class WidgetStore {
        private final SharedPreferences mPrefs;

        public WidgetStore(Context context) {
            mPrefs = context.getSharedPreferences("widget_data", Context.MODE_PRIVATE);
        }

        public WidgetSnapshot queryWidget(int id) {
            WidgetSnapshot snapshot = new WidgetSnapshot();
            snapshot.setWidgetId(id);
            snapshot.mType = mPrefs.getInt("type_" + id, 0);
            snapshot.mCityId = mPrefs.getString("city_" + id, "");
            return snapshot;
        }

        public void updateWidgetType(int id, int type) {
            mPrefs.edit().putInt("type_" + id, type).apply();
        }

        public void updateWidgetCity(int id, String cityId) {
            mPrefs.edit().putString("city_" + id, cityId).apply();
        }
    }
}
