package com.evrotia.goweather.theme;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;

public class ThemeHelper {
    /** True when this app's live wallpaper is the one set. */
    public static boolean isLiveWallpaperRunning(Context context) {
        WallpaperInfo info = WallpaperManager.getInstance(context).getWallpaperInfo();
        return info != null && context.getPackageName().equals(info.getPackageName());
    }
}
