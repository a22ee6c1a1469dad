/*
 * Holds the app and listing fields of a catalogue entry, stored in public fields and read through
 * getters. Being Serializable lets it travel inside MatchedThemeBean and so inside the
 * ThemeCategory objects that DiskThemeCache writes by object streams.
 * MatchedThemeBean.getThemeInfo reads only its package name.
 */
package com.evrotia.goweather.theme.bean;

import java.io.Serializable;

/** The app behind a catalogue entry (a theme package) and where it is listed. */
public class AppInfo implements Serializable {
    public String packageName;
    public String moduleName;
    public int moduleId;
    public long sid;
    public int position;
    public boolean coupon;
    public String featureIconUrl;
    public int sourceType;
    public int appId;

    public String getPackageName() {
        return packageName;
    }

    public String getModuleName() {
        return moduleName;
    }

    public int getModuleId() {
        return moduleId;
    }

    public long getSid() {
        return sid;
    }

    public int getPosition() {
        return position;
    }

    public boolean hasCoupon() {
        return coupon;
    }

    public String getFeatureIconUrl() {
        return featureIconUrl;
    }

    public int getSourceType() {
        return sourceType;
    }

    public int getAppId() {
        return appId;
    }
}
