/*
 * Fixed-step clock: each reset adds 1000 / fps milliseconds (16 at the default 60 fps, after
 * integer division) to the time getDelay returns.
 */
package com.evrotia.goweather.animation;

public class FrameClock implements Repeatable {
    private long elapsedTime;

    private long mDeltaTime = 16;

    public FrameClock(int fps) {
        mDeltaTime = 1000 / fps;
    }

    public FrameClock() {
        this(60);
    }

    @Override
    public long getDelay() {
        return elapsedTime;
    }

    @Override
    public void reset() {
        elapsedTime += mDeltaTime;
    }

}
