package com.sytadex.go.launcherex.goweather.livewallpaper.callback;

/**
 * Background changes the data manager reports: a new background set, or a new scene for the
 * weather type and day time.
 */
public interface WallpaperCallback {
    void onBackgroundChanged(boolean isDynamic, String type);

    void onBackgroundUpdate(int type, boolean isNight, boolean isCelsius);
}
