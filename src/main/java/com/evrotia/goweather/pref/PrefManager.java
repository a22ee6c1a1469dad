/*
 * Wraps one lazily created SharedPreferences file, "goweather_prefs", shared across the process.
 * All put calls write into a single editor that is created once and kept. Staged values become
 * visible to the getters and to storage only after commit() or apply().
 */
package com.evrotia.goweather.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.evrotia.goweather.AppContext;

/**
 * The app's shared preferences. The put methods stage their change and return this, so a call
 * chain ends with commit() or apply().
 */
public class PrefManager {
    /**
     * Built on the first getInstance call from the application context.
     */
    private static PrefManager sInstance;
    private final SharedPreferences mPrefs;
    private SharedPreferences.Editor mEditor;

    private PrefManager(Context context) {
        mPrefs = context.getSharedPreferences("goweather_prefs", Context.MODE_PRIVATE);
    }

    public static synchronized PrefManager getInstance() {
        if (sInstance == null) {
            sInstance = new PrefManager(AppContext.getContext());
        }
        return sInstance;
    }

    /**
     * Every caller shares this one editor, so changes staged by different callers go out together
     * on the next commit or apply.
     */
    private synchronized SharedPreferences.Editor editor() {
        if (mEditor == null) {
            mEditor = mPrefs.edit();
        }
        return mEditor;
    }

    public boolean getBoolean(String key, boolean def) {
        return mPrefs.getBoolean(key, def);
    }

    public int getInt(String key, int def) {
        return mPrefs.getInt(key, def);
    }

    public long getLong(String key, long def) {
        return mPrefs.getLong(key, def);
    }

    public String getString(String key, String def) {
        return mPrefs.getString(key, def);
    }

    public PrefManager putBoolean(String key, boolean value) {
        editor().putBoolean(key, value);
        return this;
    }

    public PrefManager putInt(String key, int value) {
        editor().putInt(key, value);
        return this;
    }

    public PrefManager putLong(String key, long value) {
        editor().putLong(key, value);
        return this;
    }

    public PrefManager putString(String key, String value) {
        editor().putString(key, value);
        return this;
    }

    public synchronized boolean commit() {
        // commit writes synchronously and returns whether the write succeeded, while apply returns
        // at once and writes in the background.
        return editor().commit();
    }

    public synchronized void apply() {
        editor().apply();
    }
}
