/*
 * Mutable holder for one hourly forecast entry with an integer temperature, hour and icon id; the
 * setters store values as given, without checks.
 */
package com.evrotia.goweather.function.weather.ui.chart;

public class HourlyForecast {

    private int temperature;

    private int mHour;

    private int mIcon;

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public int getHour() {
        return mHour;
    }

    public void setHour(int hour) {
        mHour = hour;
    }

    public int getIcon() {
        return mIcon;
    }

    public void setIcon(int icon) {
        mIcon = icon;
    }
}
