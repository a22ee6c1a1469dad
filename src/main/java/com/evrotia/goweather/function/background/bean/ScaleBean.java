package com.evrotia.goweather.function.background.bean;

/**
 * A scale. BackgroundBuilder hands the four "From" getters to ScaleAnimation2 as x from, x to, y
 * from and y to, and reads the "To" getters as their modes.
 */
public class ScaleBean extends AnimationBean {
    public float getTranslateXFrom() {
        return getFloat("fromScaleX", 1f);
    }

    public float getTranslateYFrom() {
        return getFloat("toScaleX", 1f);
    }

    public float getScaleXFrom() {
        return getFloat("fromScaleY", 1f);
    }

    public float getScaleYFrom() {
        return getFloat("toScaleY", 1f);
    }

    public int getTranslateXTo() {
        return getInt("fromScaleXMode", 1);
    }

    public int getTranslateYTo() {
        return getInt("toScaleXMode", 1);
    }

    public int getScaleXTo() {
        return getInt("fromScaleYMode", 1);
    }

    public int getScaleYTo() {
        return getInt("toScaleYMode", 1);
    }

    public int getAlign() {
        return getInt("align", 1);
    }

    public int getPivotXMode() {
        return getInt("pivotXMode", 1);
    }

    public int getPivotYMode() {
        return getInt("pivotYMode", 1);
    }

    public float getPivotX() {
        return getFloat("pivotX", 0.5f);
    }

    public float getPivotY() {
        return getFloat("pivotY", 0.5f);
    }
}
