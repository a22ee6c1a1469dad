package com.evrotia.goweather.util;

import com.evrotia.goweather.theme.bean.SupportWidgetBean;

/**
 * Kinds of theme packages. Theme packages are named com.sytadex.go.weatherex.*; a live theme
 * (its own live background image) has ".live" in its name.
 */
public class ThemeTypeUtils {
    public static final String THEME_PACKAGE_PREFIX = "com.sytadex.go.weatherex.";
    public static final int ALL_WIDGETS = 63;

    public static boolean isThemePackage(String packageName) {
        return packageName != null && packageName.startsWith(THEME_PACKAGE_PREFIX);
    }

    /** A widget theme is named com.sytadex.go.weatherex.widget.*. */
    public static boolean isWidgetTheme(String packageName) {
        return packageName != null && packageName.startsWith(THEME_PACKAGE_PREFIX + "widget.");
    }

    public static boolean isLiveTheme(String packageName) {
        return isThemePackage(packageName) && packageName.contains(".live");
    }

    /**
     * @param kind a widget support bit of SupportWidgetBean
     */
    public static boolean isOfKind(SupportWidgetBean bean, int kind) {
        return (bean.getWidgetSupportType() & kind) != 0;
    }
}
