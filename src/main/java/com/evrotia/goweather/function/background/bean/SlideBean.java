package com.evrotia.goweather.function.background.bean;

/** A slide of a tiled layer; direction 1 left, 2 right, 3 up, 4 down. */
public class SlideBean extends AnimationBean {
    public float getStartX() {
        return getFloat("startX", 0);
    }

    public float getStartY() {
        return getFloat("startY", 0);
    }

    public int getDirection() {
        return getInt("direction", 1);
    }
}
