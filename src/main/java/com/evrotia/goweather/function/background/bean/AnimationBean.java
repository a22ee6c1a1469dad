package com.evrotia.goweather.function.background.bean;

/**
 * An animation of an element. Types: 1 scale, 2 fade, 3 move, 4 rotate, 5 frame, 6 group, 7
 * slide. Times are in milliseconds; fillAfter is the delay between two loops.
 */
public class AnimationBean extends ScriptBean {
    int type;

    public int getType() {
        return type;
    }

    public int getDuration() {
        return getInt("duration", 1000);
    }

    public int getRepeatMode() {
        return getInt("repeatMode", 1);
    }

    public int getRepeatCount() {
        return getInt("repeatCount", -1);
    }

    public long getStartOffset() {
        return getInt("startOffset", 0);
    }

    public long getFillAfter() {
        return getInt("fillAfter", 0);
    }
}
