package com.evrotia.goweather.function.map.model;

import com.evrotia.goweather.function.location.model.LocationBean;

/**
 * What MapCache drives on the map screen.
 */
public interface MapView {

    void updateLocation(LocationBean location);

    void setRadarImageUrl(String url);

    void showNoNetwork(boolean isNetNotWork);
}
