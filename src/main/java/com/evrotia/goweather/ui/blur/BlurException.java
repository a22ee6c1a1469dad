package com.evrotia.goweather.ui.blur;

/**
 * Thrown when the view to capture or the capture area has no size
 */
public class BlurException extends Exception
{
    /**
     * Carries a message only, with no cause. BlurLayout catches it and returns null.
     */
    public BlurException(String s)
    {
        super(s);
    }
}
