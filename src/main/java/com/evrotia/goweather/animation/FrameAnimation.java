/*
 * Frame-by-frame animation that, on each update, picks a frame from its list and puts that frame's
 * bitmap and visibility on the layer. onUpdate advances either a tick counter (repeatMode 1, where
 * mDuration counts ticks) or the clock. It then applies the chosen frame and either reports
 * progress or, at the end of a run, finishes or restarts. The direction is held in forward: in
 * yoyoMode 2, restarts can play the frames in reverse by mirroring elapsed time. Frames are added
 * with addFrame; with none, updates change nothing on the layer.
 */
package com.evrotia.goweather.animation;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class FrameAnimation extends Animation2 {
    public class Frame {

        /**
         * A value of 1 makes the layer visible while this frame is shown; any other value hides
         * it.
         */
        int mVisibility;
        Bitmap bitmap;
        /**
         * The frame covers elapsed milliseconds from startTime inclusive to endTime exclusive,
         * measured from the start of the run.
         */
        int startTime;
        int endTime;

        Frame() {
        }
    }

    private ArrayList<Frame> frames = new ArrayList<Frame>();
    private boolean forward = true;

    public FrameAnimation(int duration, int repeatCount, int repeatMode, int yoyoMode,
            int loopDelay, long globalID, long globalStartTime) throws IllegalArgumentException {
        super(duration, repeatCount, repeatMode, yoyoMode, loopDelay, globalID, globalStartTime);
    }

    @Override
    protected boolean onUpdate(Transform transform, Layer layer, long millisTime, RectBounds bounds) {
        boolean prepared = false;
        if (repeatMode == 1) {
            // A counter or clock at zero, as left by restartAt and restartWithCycles, clears the
            // finished flag so that a restarted run plays again.
            if (frameIndex == 0) {
                mFinished = false;
            }
        } else if (currentTime == 0) {
            mFinished = false;
        }
        if (mFinished) {
            return prepared;
        }
        prepared = true;
        if (repeatMode == 1) {
            frameIndex++;
        } else {
            currentTime = millisTime;
        }
        // Clamps to the end of the run. For example, start 1000, duration 500 and a tick at 1700
        // give currentTime 1500.
        if (currentTime - mStartTime >= mDuration) {
            currentTime = mStartTime + mDuration;
        }
        applyFrame(transform, layer);
        if (repeatMode == 1) {
            if (frameIndex != 1 && frameIndex < mDuration) {
                if (listener != null) {
                    listener.onAnimationProgress(this, getProgress());
                }
            } else if (frameIndex == mDuration) {
                // A repeatCount of -1 never finishes, here and in clock mode below, so the run
                // repeats forever.
                if (completedRepeats >= repeatCount && repeatCount != -1) {
                    mFinished = true;
                } else {
                    restartAt(millisTime);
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
                // Counts the whole run-plus-delay periods missed since the clamped end. For
                // example, duration 500, delay 100, end 1500 and a tick at 2900 give cycle = 1400
                // / 600 = 2, a restart at 2700 and three more completed repeats.
                long delta = (long) (mDuration + getLoopDelay());
                long cycle = ((millisTime - currentTime) / delta);
                restartWithCycles(currentTime + delta * cycle, cycle);
                completedRepeats += cycle + 1;
            }
        }
        return prepared;
    }

    protected void restartWithCycles(long startTime, long cycle) {
        frameIndex = 0;
        currentTime = 0;

        // With yoyoMode 2, an even cycle count reverses the direction of the next run.
        if (yoyoMode == 2 && cycle % 2 == 0) {
            forward = !forward;
        } else if (yoyoMode != 2) {
            forward = true;
        }
        restart(startTime);
    }

    private Frame getFrame(int index) {
        // An out-of-range index yields null, so applyFrame leaves the layer unchanged.
        return (index >= 0 && index < frames.size()) ? frames.get(index) : null;
    }

    private void applyFrame(Transform transform, Layer layer) {
        Frame frame = getFrame(getProgress());
        if (frame != null) {
            layer.setBitmap(frame.bitmap);
            layer.setVisible(frame.mVisibility == 1);
        }
    }

    private int getProgress() {
        if (repeatMode == 1) {
            // In tick mode the result is the percentage of ticks done, used directly as a frame
            // index. For example, tick 5 of 20 selects frame 25.
            return frameIndex * 100 / mDuration;
        }

        int progress = 0;
        int time;
        Frame frame;
        int size;
        // Forward play returns the first frame whose window holds the elapsed time, or 0 when none
        // does.
        if (forward) {
            time = (int) (currentTime - mStartTime);
            size = frames.size();
            for (int i = 0; i < size; i++) {
                frame = frames.get(i);
                if (frame.startTime <= time && time < frame.endTime) {
                    return i;
                }
            }
        } else {
            // Backward play mirrors the time. For example, duration 1000 with 200 ms elapsed looks
            // up 800, searching from the last frame and falling back to the last index.
            time = (int) (mDuration - (currentTime - mStartTime));
            size = frames.size();
            for (int i = size - 1; i >= 0; i--) {
                frame = frames.get(i);
                if (frame.startTime <= time && time < frame.endTime) {
                    return i;
                }
            }
            return size - 1;
        }
        return progress;
    }

    protected void restartAt(long startTime) {
        frameIndex = 0;
        currentTime = 0;

        if (yoyoMode == 2) {
            // In yoyoMode 2 a tick-mode restart always runs backward.
            forward = false;
        } else {
            forward = true;
        }
        restart(startTime);
    }

    public Frame addFrame(Bitmap bitmap, int start, int end, int visibility) {
        Frame frame = new Frame();
        frame.bitmap = bitmap;
        frame.startTime = start;
        frame.endTime = end;
        frame.mVisibility = visibility;
        frames.add(frame);
        return frame;
    }
}
