package com.evrotia.goweather.theme;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;

import com.evrotia.goweather.function.background.config.BackgroundKeys;

public class ThemeHelper {
    /** True when this app's live wallpaper is the one set. */
    public static boolean isLiveWallpaperRunning(Context context) {
        WallpaperInfo info = WallpaperManager.getInstance(context).getWallpaperInfo();
        return info != null && context.getPackageName().equals(info.getPackageName());
    }

    private static boolean sThemeReady;

    /** True until the scene registry the live wallpaper draws from is built in this process. */
    public static boolean needsInit(Context context) {
        return !sThemeReady;
    }

    /** Builds the scene registry for the live wallpaper's process. */
    public static void initTheme(Context context) {
        BackgroundKeys.init();
        sThemeReady = true;
    }
}
