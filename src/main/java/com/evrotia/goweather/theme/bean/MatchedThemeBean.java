/*
 * A serializable catalogue theme whose type, urls, position and AppInfo are public fields.
 * getType, getItemType and getSourceType all return the same type value, and getAppInfo and
 * getModuleBean return the same AppInfo. getThemeInfo and getPreviewImage build new objects on
 * each call.
 */
package com.evrotia.goweather.theme.bean;

import java.io.Serializable;

/**
 * A theme of the online catalogue. Type 2 opens Google Play (url market://details?id=pkg), 3 the
 * browser (url https://play.google.com/store/apps/details?id=pkg).
 */
public class MatchedThemeBean implements Serializable {
    public int type;
    public String url;
    public String bannerUrl;
    public String previewUrl;
    public int position;
    public AppInfo appInfo;

    public int getType() {
        return type;
    }

    public int getItemType() {
        return type;
    }

    public int getSourceType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public int getPosition() {
        return position;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public AppInfo getModuleBean() {
        return appInfo;
    }

    public ThemeInfo getThemeInfo() {
        // Returns null without an AppInfo; otherwise only the package name is copied into the new
        // ThemeInfo.
        if (appInfo == null) {
            return null;
        }
        ThemeInfo info = new ThemeInfo();
        info.setPackageName(appInfo.getPackageName());
        return info;
    }

    public PreviewImage getPreviewImage() {
        // previewUrl is wrapped even when it is null, so callers never get a null PreviewImage but
        // may get a null url.
        return new PreviewImage(previewUrl);
    }

    /**
     * A static nested class, so it holds no reference to the bean; it is built on demand and is
     * not a field, which keeps it out of serialization.
     */
    public static class PreviewImage {
        private final String mUrl;

        PreviewImage(String url) {
            mUrl = url;
        }

        public String getUrl() {
            return mUrl;
        }
    }
}
