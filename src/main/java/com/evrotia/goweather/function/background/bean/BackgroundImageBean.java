/*
 * Reads a scene's background image settings from its script. Width and height default to 1, and
 * colour and paint flags default to 0.
 */
package com.evrotia.goweather.function.background.bean;

public class BackgroundImageBean extends ScriptBean {
    public String getImageName() {
        return getString("image");
    }

    public int getColor() {
        return getInt("color", 0);
    }

    public int getWidth() {
        return getInt("width", 1);
    }

    public int getHeight() {
        return getInt("height", 1);
    }

    public int getPaintFlags() {
        return getInt("paintFlags", 0);
    }

    public boolean isFitCenter() {
        return getBoolean("fitCenter");
    }
}
