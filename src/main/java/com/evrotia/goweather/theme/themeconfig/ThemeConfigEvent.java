package com.evrotia.goweather.theme.themeconfig;

/**
 * Theme configuration change on EventBus; status 2 carries the chosen ThemeBean in mData.
 */
public class ThemeConfigEvent {
    public int mStatus;
    public Object mData;
}
