package com.evrotia.goweather.function.background.bean;

/** Image shifted with the device tilt over the background. */
public class OverlayBean extends ScriptBean {
    public String getImageName() {
        return getString("image");
    }

    public int getPaintFlags() {
        return getInt("paintFlags", 0);
    }
}
