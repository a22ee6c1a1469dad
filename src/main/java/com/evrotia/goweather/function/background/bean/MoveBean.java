/*
 * Reads one move animation from its script attributes: start and end x and y, each with its own
 * mode, plus an align value and two boolean flags. Positions default to 0, and every mode and the
 * align default to 1. A move with no attributes therefore stays at 0, 0 in mode 1.
 */
package com.evrotia.goweather.function.background.bean;

/** A move; scaleFrom and scaleTo are the periodic and ping-pong flags of the translation. */
public class MoveBean extends AnimationBean {
    public int getAlign() {
        return getInt("align", 1);
    }

    public float getFromX() {
        return getFloat("fromX", 0);
    }

    public float getFromY() {
        return getFloat("fromY", 0);
    }

    public float getToX() {
        return getFloat("toX", 0);
    }

    public float getToY() {
        return getFloat("toY", 0);
    }

    public int getFromXMode() {
        return getInt("fromXMode", 1);
    }

    public int getFromYMode() {
        return getInt("fromYMode", 1);
    }

    public int getToXMode() {
        return getInt("toXMode", 1);
    }

    public int getToYMode() {
        return getInt("toYMode", 1);
    }

    public boolean getScaleFrom() {
        return getBoolean("periodic");
    }

    public boolean getScaleTo() {
        return getBoolean("pingPong");
    }
}
