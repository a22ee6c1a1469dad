package com.evrotia.goweather.event;

/**
 * Page and dialog requests of the main screen. Type 0: a page was selected; type 1: switch to
 * mPosition; type 3: the location dialog closed.
 */
public class DialogEvent extends BaseEvent {
    public int mPosition;
    public boolean smoothScroll;
    public boolean cancelable;
}
