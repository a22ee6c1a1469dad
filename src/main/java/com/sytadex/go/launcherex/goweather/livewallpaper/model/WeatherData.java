package com.sytadex.go.launcherex.goweather.livewallpaper.model;

/**
 * Text the overlay shows for a reading; temperatures in Celsius, NaN when not part of it.
 */
public class WeatherData {
    public String city;
    public String description;
    public float temperature = Float.NaN;
    public float high = Float.NaN;
    public float low = Float.NaN;
}
