/*
 * A process-wide singleton that saves the latest store click on a theme package to preferences.
 * The click is written as one "module,id,position" string under "key_theme_click_" plus the
 * package name, replacing any earlier click for that package.
 */
package com.evrotia.goweather.theme.model;

import android.content.Context;

import com.evrotia.goweather.pref.PrefManager;

/**
 * Remembers the last store click of a theme package (module, id, position) until it is installed.
 */
public class ThemeClickRecorder {
    private static ThemeClickRecorder sInstance;

    private ThemeClickRecorder() {
    }

    /**
     * The context is not used; lazy creation under the class lock ensures only one instance is
     * ever made.
     */
    public static synchronized ThemeClickRecorder getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ThemeClickRecorder();
        }
        return sInstance;
    }

    public void recordClick(String packageName, String module, String id, int position) {
        PrefManager pref = PrefManager.getInstance();
        // For package "p", module "2", id "15" and position 3, the key is "key_theme_click_p" and
        // the value is "2,15,3"; commit writes it before returning.
        pref.putString("key_theme_click_" + packageName, module + "," + id + "," + position);
        pref.commit();
    }

    public void recordClick(String packageName, int sourceType, String id, int position) {
        // The source type fills the module slot as a decimal string.
        recordClick(packageName, String.valueOf(sourceType), id, position);
    }
}
