package com.evrotia.goweather.theme.model;

import android.content.pm.PackageManager;

import com.evrotia.goweather.AppContext;
import com.evrotia.goweather.theme.bean.SupportWidgetBean;
import com.evrotia.goweather.theme.bean.ThemeBean;
import com.evrotia.goweather.theme.listener.ThemeEventListener;
import com.evrotia.goweather.util.ThemeTypeUtils;

/**
 * Source of the store entry events and the details of installed themes.
 */
public class ThemeDataHandler {
    private static ThemeDataHandler sInstance;
    private ThemeEventListener mListener;

    public static synchronized ThemeDataHandler getInstance() {
        if (sInstance == null) {
            sInstance = new ThemeDataHandler();
        }
        return sInstance;
    }

    public void setThemeEventListener(ThemeEventListener listener) {
        mListener = listener;
    }

    public ThemeBean toThemeBean(SupportWidgetBean entry) {
        PackageManager pm = AppContext.getContext().getPackageManager();
        String name = entry.getPackageName();
        try {
            name = pm.getApplicationLabel(pm.getApplicationInfo(name, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            // keeps the package name
        }
        return new ThemeBean(name, ThemeTypeUtils.isLiveTheme(entry.getPackageName()));
    }
}
