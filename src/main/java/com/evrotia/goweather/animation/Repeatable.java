package com.evrotia.goweather.animation;

/**
 * Repeatable animation interface
 */
public interface Repeatable {


    void reset();

    long getDelay();
}
