package com.evrotia.goweather.event;

import com.evrotia.goweather.function.weather.bean.TipsBean;

import java.util.ArrayList;

/**
 * Sticky event that hands the life-index list to TipsFragment.
 */
public class TipsEvent {
    public ArrayList<TipsBean> tipsList;
}
