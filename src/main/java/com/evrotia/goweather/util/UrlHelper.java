package com.evrotia.goweather.util;

import android.content.Context;

import com.evrotia.goweather.theme.skin.ThemeDataManager;

public class UrlHelper {
    /** Where the store asks for the mark of its newest themes. */
    public static String getNewMarkUrl(Context context) {
        return ThemeDataManager.getServerUrl(context) + "/recommendedapp/newmark.do";
    }
}
