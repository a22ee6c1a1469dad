package com.evrotia.goweather.event;

/**
 * The screen went on or off (type 0).
 */
public class ScreenStateEvent extends BaseEvent {
    public boolean screenOn;
}
