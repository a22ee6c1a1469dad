/*
 * Immutable holder of the theme store's id, entrance, name and the resource ids of its bars,
 * buttons and icons, plus two helpers that start a browser page or an intent. The download button
 * reuses the button background, the pay line reuses the title-bar background, and getLogoIcon
 * returns 0 whatever was passed in.
 */
package com.evrotia.goweather.theme.model;

import android.content.Context;
import android.content.Intent;

import com.evrotia.goweather.theme.ThemeUtils;
import com.evrotia.goweather.theme.bean.MatchedThemeBean;

/**
 * The look of the theme store (its id, entrance and the resources of its bars and buttons), and
 * where its links lead.
 */
public class ThemeEntry {
    private final int mId;
    private final int mEntranceId;
    private final String mName;
    private final int mTitleBarBackground;
    private final int mButtonBackground;
    private final int mTitleTextColor;
    private final int mBackIcon;
    private final int mLoadingIcon;

    public ThemeEntry(int id, int entranceId, String name, int titleBarBackground, int buttonBackground,
            int titleTextColor, int backIcon, int loadingIcon) {
        mId = id;
        mEntranceId = entranceId;
        mName = name;
        mTitleBarBackground = titleBarBackground;
        mButtonBackground = buttonBackground;
        mTitleTextColor = titleTextColor;
        mBackIcon = backIcon;
        mLoadingIcon = loadingIcon;
    }

    public int getId() {
        return mId;
    }

    public int getEntranceId() {
        return mEntranceId;
    }

    public String getName() {
        return mName;
    }

    public int getTitleBarBackground() {
        return mTitleBarBackground;
    }

    public int getButtonBackground() {
        return mButtonBackground;
    }

    public int getTitleTextColor() {
        return mTitleTextColor;
    }

    public int getBackIcon() {
        return mBackIcon;
    }

    /**
     * Returns 0 for every instance, because no logo resource is held.
     */
    public int getLogoIcon() {
        return 0;
    }

    public int getLoadingIcon() {
        return mLoadingIcon;
    }

    /**
     * Reuses the same resource as getButtonBackground.
     */
    public int getDownloadButtonBackgroundRes() {
        return mButtonBackground;
    }

    /**
     * Reuses the same resource as getTitleBarBackground.
     */
    public int getPayLineBackgroundRes() {
        return mTitleBarBackground;
    }

    /** Opens the theme's page in the browser. */
    public void openThemePage(Context context, MatchedThemeBean bean) {
        ThemeUtils.openBrowser(context, bean.getUrl());
    }

    public void doAction(Context context, Intent action) {
        // A null intent does nothing.
        if (action != null) {
            // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK
            // throws on Android. The flag is added to the caller's own intent object.
            if (!(context instanceof android.app.Activity)) {
                action.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(action);
        }
    }
}
