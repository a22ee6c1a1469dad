/*
 * Drives a pair of integer values from one start pair to one end pair over a duration, and leaves
 * applying them to the subclass's applyTransform. The final onUpdate advances a frame counter
 * (repeatMode 1) or takes the timestamp, calls applyTransform, and then either reports progress,
 * finishes, or restarts. Progress is a float from 0 to 1 here, but listeners receive it as a whole
 * percentage. In yoyoMode 2 a restart swaps the start and end pairs, so alternate cycles run
 * backward.
 */
package com.evrotia.goweather.animation;

public abstract class SwapAnimation extends Animation2 {
    protected int startValue1;
    protected int startValue2;
    protected int endValue1;
    protected int endValue2;
    /**
     * Reset to the start pair at the start of each fresh cycle; onUpdate itself never moves them
     * toward the end pair.
     */
    protected int currentValue1;
    protected int currentValue2;
    protected boolean flipX;
    protected boolean flipY;

    public SwapAnimation(int iType, int fromValue1, int fromValue2, int
            toValue1, int toValue2, int iRepeatCount, int repeatMode, int yoyoMode, int groupMode,
            boolean flipX, boolean flipY, long iStartTime, long duration)
            throws IllegalArgumentException {
        super(iType, yoyoMode, groupMode, iRepeatCount, repeatMode, iStartTime, duration);

        // Cleared for every swap animation, before any subclass code runs.
        mApplyDefault = false;
        this.startValue1 = fromValue1;
        this.startValue2 = fromValue2;
        this.endValue1 = toValue1;
        this.endValue2 = toValue2;
        currentValue1 = fromValue1;
        currentValue2 = fromValue2;
        this.flipX = flipX;
        this.flipY = flipY;

        // In frame mode the duration is a frame count and the divisor in getProgress, so it is at
        // least 1. In time mode any value under 1 becomes 300.
        if (repeatMode == 1) {
            if (mDuration < 1) {
                mDuration = 1;
            }
        } else {
            if (mDuration < 1) {
                mDuration = 300;
            }
        }
    }

    public float getProgress() {
        // Example: frame 3 of 10 gives 0.3, with no cap. Time mode at 450 into 300 gives 1.5,
        // capped to 1.
        float progress = 1f;
        if (repeatMode == 1) {
            progress = (frameIndex * 1f) / (mDuration * 1f);
        } else {
            progress = ((float) (currentTime - mStartTime)) * 1f / (mDuration * 1f);
            if (progress > 1f) {
                progress = 1f;
            }
        }
        return progress;
    }

    /**
     * Zeroing the counters makes the next onUpdate reload the current pair from the start pair. In
     * yoyoMode 2 both pairs swap first.
     */
    protected void restartAt(long stime) {
        frameIndex = 0;
        currentTime = 0;
        if (yoyoMode == 2) {
            int oldStart1 = startValue1;
            int oldStart2 = startValue2;
            startValue1 = endValue1;
            startValue2 = endValue2;
            endValue1 = oldStart1;
            endValue2 = oldStart2;
        }
        restart(stime);
    }

    @Override
    protected final boolean onUpdate(Transform transform, Layer component, long timestamp,
                                     RectBounds rects) {
        boolean dirty = false;
        if (repeatMode == 1) {
            if (frameIndex == 0) {
                currentValue1 = startValue1;
                currentValue2 = startValue2;
                mFinished = false;
            }
        } else {
            if (currentTime == 0) {
                currentValue1 = startValue1;
                currentValue2 = startValue2;
                mFinished = false;
            }
        }

        if (!mFinished) {

            if (repeatMode == 1) {
                frameIndex++;
            } else {
                currentTime = timestamp;
            }
            // Caps elapsed time at the duration, so time-mode progress stops at 1 and the end test
            // below sees exactly mDuration.
            if (currentTime - mStartTime >= mDuration) {
                currentTime = mStartTime + mDuration;
            }
            // Runs before the end-of-cycle checks, so the final frame is applied before a restart
            // swaps the pairs.
            applyTransform(transform, component);

            if (repeatMode == 1) {
                // Frame mode reports nothing on frame 1 or from the last frame on. At exactly
                // mDuration frames it finishes, or restarts at this timestamp with no loop delay.
                // A repeatCount of -1 repeats forever.
                if (frameIndex == 1 || frameIndex >= mDuration) {
                    if (frameIndex == mDuration) {
                        if ((completedRepeats >= repeatCount) && repeatCount != -1) {
                            mFinished = true;
                        } else {
                            restartAt(timestamp);
                            completedRepeats++;
                        }
                    }
                } else {
                    if (listener != null) {
                        // Example: progress 0.37 is sent as (int) 37.0 = 37.
                        listener.onAnimationProgress(this, (int) (getProgress() * 100));
                    }
                }
            } else {
                if ((currentTime - mStartTime) > 5 && (currentTime - mStartTime) < mDuration) {
                    if (listener != null) {
                        listener.onAnimationProgress(this, (int) (getProgress() * 100));
                    }

                } else if ((currentTime - mStartTime) >= mDuration) {
                    if ((completedRepeats >= repeatCount) && repeatCount != -1) {
                        mFinished = true;
                    } else {
                        long cycle = mDuration + getLoopDelay();
                        // Example: start 0, duration 300, loop delay 100, so the cycle is 400 and
                        // currentTime is 300. A timestamp of 1150 gives 850 / 400 = 2, so the
                        // restart is at 1100 and completedRepeats grows by 3.
                        long cyclesElapsed = (long) ((timestamp - currentTime) / cycle);
                        long newTime = cycle * cyclesElapsed + currentTime;
                        restartWithCycles(newTime, cyclesElapsed);
                        completedRepeats += cyclesElapsed + 1;
                    }
                }
            }
            dirty = true;
        }
        return dirty;
    }

    /**
     * Only an even cycles count swaps, because the skipped cycles plus the one just ended make
     * cycles + 1 direction flips.
     */
    protected void restartWithCycles(long stime, long cycles) {
        frameIndex = 0;
        currentTime = 0;
        if (yoyoMode == 2 && cycles % 2 == 0) {
            int oldStart1 = startValue1;
            int oldStart2 = startValue2;
            startValue1 = endValue1;
            startValue2 = endValue2;
            endValue1 = oldStart1;
            endValue2 = oldStart2;
        }
        restart(stime);
    }

    /**
     * Called on every onUpdate step while the animation is running, after progress and the
     * counters have been advanced.
     */
    protected abstract void applyTransform(Transform transform, Layer component);

}
