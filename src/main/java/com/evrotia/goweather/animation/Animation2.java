package com.evrotia.goweather.animation;

/**
 * <p>
 * Abstraction of an animation effect.
 * </p>
 * <p>
 * The animation is started when the first call to the
 * {@link #tick(Transform, Layer, long, RectBounds)} method happens. After that,
 * execute the {@code tick} method each frame.
 * </p>
 */
public class Animation2 {

    // True for animation sets
    protected boolean grouped;
    private int tickCount;
    /**
     * doTick runs once every tickInterval calls to tick. A tickCount of 1 runs it every call.
     */
    private int tickInterval;
    private int currentTick;
    /**
     * The first doTick always reports a redraw. After that, start() uses the loop delay instead of
     * the start delay.
     */
    private boolean firstTick = false;
    /**
     * 0 means not started. tick, start and restart all use it as the sentinel.
     */
    protected long mStartTime;
    /**
     * AlphaAnimation2 treats -1 as repeat forever.
     */
    protected int repeatCount;
    protected AnimationListener listener;
    protected boolean mFinished;
    private boolean paused;
    /**
     * 哪一帧
     */
    protected int frameIndex;

    protected int mDuration;
    // 1: delays and duration counted in frames, 2: counted in milliseconds
    protected int mLoopType;
    // Same switch as mLoopType, under the name the subclasses read
    protected int repeatMode;
    protected boolean mApplyDefault;
    protected int completedRepeats;
    /**
     * In AlphaAnimation2, 2 swaps start and end values on every loop.
     */
    protected int yoyoMode;

    private boolean delaying;
    private long startDelay;
    protected long currentDelay;
    /**
     * 0 means no time-mode delay window has been opened yet.
     */
    private long loopStartTime;
    protected long currentTime;
    private long frameCount;
    private long loopDelay;

    private Animation2 template;

    /**
     * loopMode is stored as yoyoMode and loopCount as repeatCount. tickCount must be positive.
     */
    public Animation2(int tickCount, int loopMode, int loopCount, int duration, int loopType,
            long startDelay, long loopDelay) throws IllegalArgumentException {
        if (tickCount <= 0) {
            throw new IllegalArgumentException("tickCount must > 0");
        }

        this.tickCount = tickCount;
        tickInterval = tickCount;
        this.repeatCount = loopCount;
        currentTick = 0;
        firstTick = true;

        mLoopType = loopType;
        repeatMode = loopType;
        mDuration = duration;
        yoyoMode = loopMode;
        completedRepeats = 0;

        this.startDelay = startDelay;
        currentDelay = startDelay;
        this.loopDelay = loopDelay;
        if (currentDelay > 0) {
            delaying = true;
        }

        // Snapshot of the initial timing state. It uses the one-argument constructor because this
        // constructor would recurse forever creating templates.
        template = new Animation2(tickCount);
        template.tickCount = this.tickCount;
        template.tickInterval = this.tickInterval;
        template.repeatCount = this.repeatCount;
        template.currentTick = this.currentTick;
        template.firstTick = this.firstTick;

        template.mLoopType = this.mLoopType;
        template.mDuration = this.mDuration;
        template.yoyoMode = this.yoyoMode;
        template.completedRepeats = this.completedRepeats;

        template.startDelay = this.startDelay;
        template.currentDelay = this.currentDelay;
        template.loopDelay = this.loopDelay;
        template.delaying = this.delaying;
    }

    /**
     * Create an animation with only a tick count.
     * 
     * @param tickCount
     *            number of ticks between two updates, must be greater than 0
     * @throws IllegalArgumentException
     *             if tickCount is not greater than 0
     */
    public Animation2(int tickCount) throws IllegalArgumentException {
        if (tickCount <= 0) {
            throw new IllegalArgumentException("tickCount must > 0");
        }

        this.tickCount = tickCount;
        tickInterval = tickCount;
        currentTick = 0;
        firstTick = true;
    }

    /**
     * Ticking method resposible for contiguous state updates, applied for
     * child animation and parent animation set.
     * 
     * @param t
     *            transform to apply the animation to
     * @param layer
     *            perform animation upon
     * @param currentTime
     *            The system's time in milliseconds
     * @return true if the layer should be redrawn
     */
    public synchronized boolean tick(Transform t, Layer layer, long currentTime, RectBounds finalRect) {

        // A paused animation advances nothing and requests no redraw.
        if (paused) {
            return false;
        }

        if (isDelaying()) {
            // In time mode, opens the delay window on the first delayed tick when start() has not
            // done so.
            if (mLoopType == 2 && loopStartTime == 0) {
                start(currentTime);
            }
            if (mLoopType == 1) {
                ++frameCount;
                // Frame mode counts ticks against the delay.
                if (frameCount >= currentDelay) {
                    delaying = false;
                }
            } else if (mLoopType == 2) {
                long delta = currentTime - loopStartTime;
                if (delta >= currentDelay) {
                    // More than a delay plus a duration has passed, so whole loops are skipped.
                    // Example: start delay 100, duration 300, loop delay 50, delta 1000: 600 % 350
                    // = 250 ≥ 50, so the delay ends.
                    if (delta > currentDelay + mDuration) {
                        // Skip the loops that have already passed; the start
                        // delay is applied once, after it the loop delay is used
                        if (currentDelay == startDelay) {
                            delta -= currentDelay + mDuration;
                            currentDelay = loopDelay;
                        }
                        final long totalDelay = currentDelay + mDuration;
                        final long skipped = delta % totalDelay;
                        if (skipped >= currentDelay) {
                            delaying = false;
                            final boolean notStarted = mStartTime == 0;
                            mStartTime = currentTime - skipped + currentDelay;
                            loopStartTime = 0;
                            if (notStarted && listener != null) {
                                listener.onAnimationStart(this);
                            }
                        } else {
                            // Still inside a loop's delay, so the window is reopened at the point
                            // that delay began.
                            loopStartTime = currentTime - skipped;
                        }
                    } else {
                        delaying = false;
                        final boolean notStarted = mStartTime == 0;
                        mStartTime = loopStartTime + currentDelay;
                        loopStartTime = 0;
                        if (notStarted && listener != null) {
                            listener.onAnimationStart(this);
                        }
                    }
                }
            }
            // No redraw while delaying.
            return false;
        }

        // If not start, then start animation
        if (mStartTime == 0) {
            mStartTime = currentTime;
            if (listener != null) {
                listener.onAnimationStart(this);
            }
        }

        if (++currentTick < tickInterval) {
            return false;
        }

        currentTick = 0;
        final boolean result = doTick(t, layer, currentTime, finalRect);
        // The first update always redraws, whatever onUpdate returned.
        if (firstTick) {
            firstTick = false;
            return true;
        }
        return result;
    }

    /**
     * Update animator state at given time.
     * 
     * @param t
     *            transform to apply the animation to
     * @param layer
     *            perform animation upon
     * @return true if the layer should be redrawn
     */
    protected boolean doTick(Transform t, Layer layer, long currentTime, RectBounds finalRect) {
        return onUpdate(t, layer, currentTime, finalRect);
    }

    /**
     * Before the first update the start delay applies, afterwards the loop delay. Frame mode
     * resets its frame counter; time mode records when the delay began.
     */
    public void start(long currentTime) {
        paused = false;
        if (firstTick) {
            currentDelay = startDelay;
            if (mLoopType == 1 && currentDelay > 0) {
                frameCount = 0;
                delaying = true;
            } else if (mLoopType == 2 && currentDelay > 0) {
                loopStartTime = currentTime;
                delaying = true;
            }
        } else {
            currentDelay = loopDelay;
            if (mLoopType == 1 && currentDelay > 0) {
                frameCount = 0;
                delaying = true;
            } else if (mLoopType == 2 && currentDelay > 0) {
                loopStartTime = currentTime;
                delaying = true;
            }
        }

        // With a delay pending, tick sets the start time once the delay ends.
        if (!delaying && mStartTime == 0) {
            mStartTime = currentTime;
            if (listener != null) {
                listener.onAnimationStart(this);
            }
        }
    }

    /**
     * Clearing mStartTime lets start() set it again and fire onAnimationStart again.
     */
    public void restart(long currentTime) {
        currentTick = 0;
        mStartTime = 0L;
        start(currentTime);
    }

    /**
     * Implement this method to handle subclass-specific updates.
     * 
     * @param t
     *            transform to apply the animation to
     * @param layer
     *            perform animation upon
     * @return true if the layer should be redrawn
     */
    protected boolean onUpdate(Transform t, Layer layer, long currentTime, RectBounds finalRect) {
        return false;
    }

    public boolean isDelaying() {
        return delaying;
    }

    public boolean isFinished() {
        return mFinished;
    }

    /**
     * Only an exact match stops repeating. A count of -1, or completedRepeats already past
     * repeatCount, returns true.
     */
    public boolean canRepeat() {
        if (completedRepeats == repeatCount) {
            return false;
        } else {
            return true;
        }
    }

    public boolean isGrouped() {
        return grouped;
    }

    public long getLoopDelay() {
        return loopDelay;
    }
}
