package com.sytadex.go.launcherex.goweather.livewallpaper.callback;

/**
 * Told when the clock moves on (a "HH:mm" string).
 */
public interface DataListener {
    void onTimeChanged(String time);
}
