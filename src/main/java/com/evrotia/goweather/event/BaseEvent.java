package com.evrotia.goweather.event;

/**
 * Base of the EventBus events: type tells what happened.
 */
public class BaseEvent {
    public int type;
}
