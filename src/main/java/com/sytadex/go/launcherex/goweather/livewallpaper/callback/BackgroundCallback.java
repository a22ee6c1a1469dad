package com.sytadex.go.launcherex.goweather.livewallpaper.callback;

/**
 * Asked by the background renderer to reload the scenes of a background type.
 */
public interface BackgroundCallback {
    void onBackgroundReload(String type);
}
