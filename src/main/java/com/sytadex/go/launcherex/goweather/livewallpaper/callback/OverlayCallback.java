package com.sytadex.go.launcherex.goweather.livewallpaper.callback;

/**
 * Asked to redraw the overlay's time or weather text.
 */
public interface OverlayCallback {
    void onWeatherInfoRefresh(int timeStatus, boolean isCelsius);

    void onTimeRefresh(int timeStatus, boolean is24H, boolean forceRefresh);
}
