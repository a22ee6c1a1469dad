/*
 * Lazily created singleton over the "firebase_sdk" SharedPreferences file. Each putter writes one
 * key with apply(), so the new value is readable at once while the disk write happens in the
 * background.
 */
package com.tortetix.firebasesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own preferences file.
 */
public class PreferencesHelper {

    public static final String KEY_SUBSCRIBED_TOPICS = "subscribed_topics";

    private static final String PREFS_NAME = "firebase_sdk";

    private static PreferencesHelper sInstance;

    private SharedPreferences mPreferences;

    private PreferencesHelper(Context context) {
        // The application context is used, so the singleton keeps no activity or service alive;
        // the context passed to later getInstance calls is ignored.
        mPreferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so two threads calling at once cannot create two instances.
     */
    public static synchronized PreferencesHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PreferencesHelper(context);
        }
        return sInstance;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public String getString(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public void putString(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public void putLong(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }
}
