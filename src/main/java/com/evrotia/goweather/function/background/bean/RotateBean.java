/*
 * Reads a rotation from its script. With no attributes it turns a full circle, from 0 to 360
 * degrees, about pivot 0.5, 0.5 with both pivot modes 1.
 */
package com.evrotia.goweather.function.background.bean;

public class RotateBean extends AnimationBean {
    public float getFromDegrees() {
        return getFloat("fromDegrees", 0);
    }

    public float getToDegrees() {
        return getFloat("toDegrees", 360);
    }

    public float getPivotX() {
        return getFloat("pivotX", 0.5f);
    }

    public float getPivotY() {
        return getFloat("pivotY", 0.5f);
    }

    public int getPivotXMode() {
        return getInt("pivotXMode", 1);
    }

    public int getPivotYMode() {
        return getInt("pivotYMode", 1);
    }
}
