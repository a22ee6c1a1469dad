package com.evrotia.goweather.event;

/**
 * App-level weather screen events; type 2: the splash has closed.
 */
public class WeatherEvent extends BaseEvent {
}
