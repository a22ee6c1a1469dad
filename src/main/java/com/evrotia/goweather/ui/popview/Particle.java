/*
 * Holds one falling particle's position and speed; the constructor clamps speed to at least 1.
 */
package com.evrotia.goweather.ui.popview;

public class Particle {
    float mX = 0;
    float mY = 0;
    float mSpeed = 0;
    
    public Particle(int x, int y, int speed) {
        mX = x;
        mY = y;
        mSpeed = Math.max(1, speed);
    }

}
