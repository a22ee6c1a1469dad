package com.evrotia.goweather.function.background.bean;

/**
 * A scene element: type 0 is a sliding bitmap layer, type 1 an image item (ImageItemBean). x and
 * y are design units when their mode is 1, fractions of the scene otherwise.
 */
public class ElementBean extends ScriptBean {
    ComponentGroupBean animations = new ComponentGroupBean();

    public int getType() {
        return getInt("type", 0);
    }

    public String getImageName() {
        return getString("image");
    }

    public int getWidth() {
        return getInt("width", 0);
    }

    public int getHeight() {
        return getInt("height", 0);
    }

    public int getAlign() {
        return getInt("align", 1);
    }

    public float getX() {
        return getFloat("x", 0);
    }

    public float getY() {
        return getFloat("y", 0);
    }

    public int getXMode() {
        return getInt("xMode", 1);
    }

    public int getYMode() {
        return getInt("yMode", 1);
    }

    public ComponentGroupBean getAnimations() {
        return animations;
    }
}
