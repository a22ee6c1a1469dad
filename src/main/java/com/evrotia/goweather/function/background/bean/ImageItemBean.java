package com.evrotia.goweather.function.background.bean;

/**
 * An image item. BackgroundBuilder passes the pivot "Mode" getters as the pivot value and the
 * "Align" getters as its mode (0 design units, else a fraction of the item).
 */
public class ImageItemBean extends ElementBean {
    public float getAlpha() {
        return getFloat("alpha", 1f);
    }

    public int getRotation() {
        return getInt("rotation", 0);
    }

    public float getScaleX() {
        return getFloat("scaleX", 1f);
    }

    public int getPaintFlags() {
        return getInt("paintFlags", 0);
    }

    public float getRotationPivotXMode() {
        return getFloat("rotationPivotX", 0.5f);
    }

    public int getRotationPivotXAlign() {
        return getInt("rotationPivotXMode", 1);
    }

    public float getRotationPivotYMode() {
        return getFloat("rotationPivotY", 0.5f);
    }

    public int getRotationPivotYAlign() {
        return getInt("rotationPivotYMode", 1);
    }

    public float getPivotXMode() {
        return getFloat("pivotX", 0.5f);
    }

    public int getPivotXAlign() {
        return getInt("pivotXMode", 1);
    }

    public float getPivotYMode() {
        return getFloat("pivotY", 0.5f);
    }

    public int getPivotYAlign() {
        return getInt("pivotYMode", 1);
    }
}
