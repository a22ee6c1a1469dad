/*
 * Callbacks for theme package events in the store. ThemeDataHandler calls onStoreEntryClicked and
 * onStoreEntryInstalled from its broadcasts, passing the package name as themeCode.
 */
package com.evrotia.goweather.theme.listener;

/** Store entry events of theme packages. */
public interface ThemeEventListener {
    void onStoreEntryClicked(String themeCode);

    void onStoreEntryDownloaded(String themeCode);

    void onStoreEntryInstalled(String themeCode);

    void onStoreEntryProgress(String themeCode, int progress);

    void onStoreRefresh();
}
