package com.evrotia.goweather.event;

/**
 * Asks the map tab to show (mType 0) or hide (mType 1) its map snapshot.
 */
public class GoogleMapEvent {

    public int mType;
}
