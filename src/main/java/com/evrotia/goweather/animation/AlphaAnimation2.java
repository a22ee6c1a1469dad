/*
 * Fades a transform's alpha between two values, either by counting frames (loop type 1) or by
 * elapsed milliseconds (any other type). Each tick the base class calls onUpdate, which advances
 * the frame or the time, writes the interpolated alpha, and then reports progress, ends the
 * animation or starts the next loop. At a loop boundary the base class restart() clears the start
 * time and sets up the loop delay. Loop mode 2 swaps the two alpha values there, so the fade plays
 * back the other way.
 */
package com.evrotia.goweather.animation;

/**
 * 透明度动画效果类
 */
public class AlphaAnimation2 extends Animation2 {

    private float fromAlpha;
    private float toAlpha;
    private float currentAlpha;

    private AlphaAnimation2 template2;

    public AlphaAnimation2(int tickCount, int loopMode, int loopCount, int duration, int loopType,
            long startDelay, long loopDelay) throws IllegalArgumentException {
        super(tickCount, loopMode, loopCount, duration, loopType, startDelay, loopDelay);
    }

    public AlphaAnimation2(int tickCount, float fromAlpha, float toAlpha, int duration,
            int loopType, int loopMode, int loopCount, long startDelay, long loopDelay)
            throws IllegalArgumentException {
        super(tickCount, loopMode, loopCount, duration, loopType, startDelay, loopDelay);

        this.fromAlpha = fromAlpha;
        this.toAlpha = toAlpha;
        currentAlpha = 0.0f;

        // Duration is the divisor in getProgress, so it is kept positive: at least one frame in
        // frame mode, and 300 ms when a time-mode duration is below 1.
        if (mLoopType == 1) {
            if (mDuration < 1) {
                mDuration = 1;
            }
        } else {
            if (mDuration < 1) {
                mDuration = 300;
            }
        }

        template2 = new AlphaAnimation2(tickCount, loopMode, loopCount, duration, loopType,
                startDelay, loopDelay);
        template2.fromAlpha = fromAlpha;
        template2.toAlpha = this.toAlpha;
        template2.currentAlpha = 0.0f;
        template2.mDuration = this.mDuration;
    }

    /**
     * Frame mode gives a percentage: frame 15 of 60 gives 25. Time mode gives parts per 100000 of
     * the elapsed time: 150 ms of 600 gives 25000. That value is capped at 100000.
     */
    public int getProgress() {
        if (mLoopType == 1) {
            return frameIndex * 100 / mDuration;
        } else {
            int t = (int) ((currentTime - mStartTime) * 100000L / mDuration);
            return t > 100000 ? 100000 : t;
        }
    }

    protected void restartLoop(long currentTime) {
        frameIndex = 0;
        this.currentTime = 0L;
        // loop mode 2 swaps start and end alpha on every loop
        if (yoyoMode == 2) {
            float temp = fromAlpha;
            fromAlpha = toAlpha;
            toAlpha = temp;
        }
        restart(currentTime);
    }

    @Override
    protected boolean onUpdate(Transform t, Layer layer, long nowTime, RectBounds finalRect) {
        boolean running = true;
        // A zeroed frame index or time marks the first update of a loop, so alpha starts again at
        // the start value and the finished flag is cleared.
        if (mLoopType == 1) {
            if (frameIndex == 0) {
                currentAlpha = fromAlpha;
                mFinished = false;
            }
        } else {
            if (currentTime == 0) {
                currentAlpha = fromAlpha;
                mFinished = false;
            }
        }

        if (!mFinished) {
            if (mLoopType == 1) {
                ++frameIndex;
            } else {
                currentTime = nowTime;
            }

            // Clamping to the loop end keeps progress at most full, and makes the skip calculation
            // below count from the end of this loop.
            if (currentTime - mStartTime >= mDuration) {
                currentTime = mStartTime + mDuration;
            }
            applyAlpha(t, layer);

            if (mLoopType == 1) {
                if (frameIndex != 1 && frameIndex < mDuration) {
                    if (listener != null) {
                        listener.onAnimationProgress(this, getProgress());
                    }
                } else if (frameIndex == mDuration) {
                    // a repeat count of -1 repeats forever
                    if (completedRepeats >= repeatCount && repeatCount != -1) {
                        mFinished = true;
                    } else {
                        restartLoop(nowTime);
                        completedRepeats++;
                    }
                }
            } else if (currentTime - mStartTime > 5 && currentTime - mStartTime < mDuration) {
                if (listener != null) {
                    listener.onAnimationProgress(this, getProgress());
                }
            } else if (currentTime - mStartTime >= mDuration) {
                if (completedRepeats >= repeatCount && repeatCount != -1) {
                    mFinished = true;
                } else {
                    // Whole loops (duration plus loop delay) that passed since the loop end are
                    // skipped. With duration 300, loop delay 100, start 1000 and now 1750, the
                    // clamped time is 1300 and one loop is skipped. The next loop restarts at
                    // 1700, and two repeats are counted.
                    final long loopDuration = mDuration + getLoopDelay();
                    final long skippedLoops = (nowTime - currentTime) / loopDuration;

                    restartLoopWithSkip(currentTime + skippedLoops * loopDuration, skippedLoops);
                    completedRepeats += skippedLoops + 1;
                }
            }
        } else {
            running = false;
        }
        return running;
    }

    /**
     * Swapping only on an even skip count flips the direction once for the skippedLoops plus one
     * loops that ended, as if each loop had swapped in turn.
     */
    protected void restartLoopWithSkip(long startTime, long skippedLoops) {
        frameIndex = 0;
        this.currentTime = 0L;
        if (yoyoMode == 2 && skippedLoops % 2 == 0) {
            float temp = fromAlpha;
            fromAlpha = toAlpha;
            toAlpha = temp;
        }
        restart(startTime);
    }

    private void applyAlpha(Transform t, Layer layer) {
        final float progress = getProgress();
        // Linear interpolation over the progress scale (percentage in frame mode, 0–100000 in
        // time mode). Example: 0 to 1 at 25000 in time mode gives 0.25.
        final float scale = mLoopType == 1 ? 100.0f : 100000.0f;
        currentAlpha = fromAlpha + progress / scale * (toAlpha - fromAlpha);
        t.setAlpha(currentAlpha);
    }

}
