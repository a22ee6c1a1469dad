package com.sytadex.go.launcherex.goweather.livewallpaper.callback;

import com.evrotia.goweather.animation.Layer;

/**
 * Told when a background scene has been built.
 */
public interface ItemListener {
    void onSceneReady(Layer item, boolean forceRedraw, int timeStatus, String timeString);
}
