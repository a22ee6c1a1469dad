/*
 * An immutable pair of a theme's display name and whether the theme supports a live wallpaper,
 * built by ThemeDataHandler.toThemeBean from an installed package.
 */
package com.evrotia.goweather.theme.bean;

public class ThemeBean {
    private final String mThemeName;
    private final boolean mSupportLiveWallpaper;

    public ThemeBean(String themeName, boolean supportLiveWallpaper) {
        mThemeName = themeName;
        mSupportLiveWallpaper = supportLiveWallpaper;
    }

    public String getThemeName() {
        return mThemeName;
    }

    public boolean isSupportLiveWallpaper() {
        return mSupportLiveWallpaper;
    }
}
