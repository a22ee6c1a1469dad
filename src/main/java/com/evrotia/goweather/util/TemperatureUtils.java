package com.evrotia.goweather.util;

/**
 * Unit conversions for temperatures, distances, wind speeds and pressures.
 */
public class TemperatureUtils {

    public static double roundTo(double value, int decimals) {
        double scale = Math.pow(10, decimals);
        return Math.round(value * scale) / scale;
    }

    public static int round(float value) {
        return Math.round(value);
    }

    public static double fahrenheitToCelsius(double fahrenheit, int decimals) {
        return roundTo((fahrenheit - 32) * 5 / 9, decimals);
    }

    public static int celsiusToFahrenheit(int celsius) {
        return Math.round(celsius * 9 / 5f + 32);
    }

    /**
     * Fahrenheit to Celsius, rounded to the given decimals.
     */
    public static float convert(float fahrenheit, int decimals) {
        return (float) fahrenheitToCelsius(fahrenheit, decimals);
    }

    /**
     * A whole Celsius degree in Fahrenheit.
     */
    public static float fromRoundedInt(int celsius) {
        return celsiusToFahrenheit(celsius);
    }

    public static double milesToKilometers(double miles, int decimals) {
        return roundTo(miles * 1.609344, decimals);
    }

    public static double kilometersToMiles(double kilometers) {
        return roundTo(kilometers / 1.609344, 1);
    }
}
