package com.evrotia.goweather.event;

import com.evrotia.goweather.function.weather.bean.AlertBean;

import java.util.ArrayList;

/**
 * Sticky event with one city's weather alerts (null when it has none): posted by the alert
 * loader for the alert card, and by the card for AlertFragment.
 */
public class AlertEvent {
    /** The location the alerts belong to. */
    public String locationKey;
    public ArrayList<AlertBean> alertBeans;
}
