/*
 * Reads a fade's start and end alpha; by default it fades from fully opaque to transparent.
 */
package com.evrotia.goweather.function.background.bean;

public class FadeBean extends AnimationBean {
    public float getFromAlpha() {
        return getFloat("fromAlpha", 1f);
    }

    public float getToAlpha() {
        return getFloat("toAlpha", 0f);
    }
}
