package com.evrotia.goweather.event;

/**
 * Blur and mask requests to the weather background, and its answer. what: 0 fade the blur in,
 * 1 fade to the stored target, 2 set alpha (animated if booleanValue), 4 store the target,
 * 5 a new layer shows.
 */
public class BackgroundEvent {
    public int what;
    public float alpha;
    public boolean booleanValue;
}
