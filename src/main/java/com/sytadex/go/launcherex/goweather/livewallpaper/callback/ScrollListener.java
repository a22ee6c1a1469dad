package com.sytadex.go.launcherex.goweather.livewallpaper.callback;

/**
 * Told when the wallpaper switches between continuous drawing and idle frames.
 */
public interface ScrollListener {
    void onInteractiveChanged(boolean interactive);
}
