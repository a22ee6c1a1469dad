package com.evrotia.goweather.function.weather.bean.city;

/**
 * One pollen source of a PollenIndexInfo.
 */
public class PollenSource {
    public String mName;
    public int mType;
    public String mUrl;
}
