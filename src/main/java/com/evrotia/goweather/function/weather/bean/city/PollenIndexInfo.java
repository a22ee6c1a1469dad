package com.evrotia.goweather.function.weather.bean.city;

import java.util.ArrayList;

/**
 * A day's pollen index from the older weather server; PollenIndexBean.initPollen copies it.
 */
public class PollenIndexInfo {
    public long mTime;
    public float mIndex;
    ArrayList<PollenSource> mSources = new ArrayList<>();

    public int getPollenSourceInfoCount() {
        return mSources.size();
    }

    public PollenSource getPollenSourceInfo(int index) {
        return mSources.get(index);
    }
}
