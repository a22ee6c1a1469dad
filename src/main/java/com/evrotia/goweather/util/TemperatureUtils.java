package com.evrotia.goweather.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Unit conversions for temperatures, distances, wind speeds and pressures. Wind speeds are kept
 * in km/h (the unit the weather data comes in) and converted for display.
 */
public class TemperatureUtils {
    private static final Pattern TEMP_F = Pattern.compile("(-?\\d+(?:\\.\\d+)?)\\s*°?F\\b");
    private static final Pattern TEMP_C = Pattern.compile("(-?\\d+(?:\\.\\d+)?)\\s*°?C\\b");
    private static final Pattern WIND_MPH = Pattern.compile("(\\d+(?:\\.\\d+)?)\\s*mph\\b");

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

    public static double toCelsius(double fahrenheit) {
        return fahrenheitToCelsius(fahrenheit, 1);
    }

    /**
     * A wind speed as it comes (km/h) to one decimal.
     */
    public static float normalizeWindSpeed(float kmh) {
        return (float) roundTo(kmh, 1);
    }

    public static float toKph(float kmh, int decimals) {
        return (float) roundTo(kmh, decimals);
    }

    public static float toKmh(float kmh, int decimals) {
        return (float) roundTo(kmh, decimals);
    }

    public static float toMph(float kmh) {
        return (float) roundTo(kmh / 1.609344, 1);
    }

    public static float toMps(float kmh, int decimals) {
        return (float) roundTo(kmh / 3.6, decimals);
    }

    public static float toKnots(float kmh, int decimals) {
        return (float) roundTo(kmh / 1.852, decimals);
    }

    /**
     * The Beaufort level (0-12) of a speed in km/h.
     */
    public static int toWindLevel(float kmh) {
        int[] upper = {1, 5, 11, 19, 28, 38, 49, 61, 74, 88, 102, 117};
        for (int level = 0; level < upper.length; level++) {
            if (kmh <= upper[level]) {
                return level;
            }
        }
        return 12;
    }

    /**
     * km/h to mph.
     */
    public static float toImperialWindSpeed(float kmh) {
        return (float) (kmh / 1.609344);
    }

    /**
     * An imperial (mph) speed to one decimal, as the wind chart shows it.
     */
    public static float convertWindSpeed(float mph) {
        return (float) roundTo(mph, 1);
    }

    public static double inHgToPsi(double inHg, int decimals) {
        return roundTo(inHg * 0.4911542, decimals);
    }

    public static double inHgToMmHg(double inHg, int decimals) {
        return roundTo(inHg * 25.4, decimals);
    }

    public static double inHgToMpa(double inHg, int decimals) {
        return roundTo(inHg * 0.003386389, decimals);
    }

    /** Rewrites the °F temperatures in a forecast text as °C. */
    public static String convertTemperatureForUnitZero(String text) {
        return rewrite(text, TEMP_F, 1, "°C", 0);
    }

    /** Rewrites the °C temperatures in a forecast text as °F. */
    public static String convertTemperatureForUnitOne(String text) {
        return rewrite(text, TEMP_C, 2, "°F", 0);
    }

    /** Rewrites the mph wind speeds in a forecast text as kph. */
    public static String convertWindForUnitZero(String text) {
        return rewrite(text, WIND_MPH, 1.609344, " kph", 0);
    }

    /** ... as km/h. */
    public static String convertWindForUnitTwo(String text) {
        return rewrite(text, WIND_MPH, 1.609344, " km/h", 0);
    }

    /** ... as m/s. */
    public static String convertWindForUnitThree(String text) {
        return rewrite(text, WIND_MPH, 0.44704, " m/s", 1);
    }

    /** ... as knots. */
    public static String convertWindForUnitFour(String text) {
        return rewrite(text, WIND_MPH, 0.868976, " knots", 0);
    }

    /** ... as Beaufort levels. */
    public static String convertWindForUnitFive(String text) {
        return rewrite(text, WIND_MPH, -1, " level", 0);
    }

    /**
     * Replaces each match's number: factor 1 is °F to °C, 2 is °C to °F, -1 is mph to a wind
     * level, any other factor multiplies.
     */
    private static String rewrite(String text, Pattern pattern, double factor, String unit, int decimals) {
        if (text == null) {
            return null;
        }
        Matcher m = pattern.matcher(text);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            double v = Double.parseDouble(m.group(1));
            double r = factor == 1 ? (v - 32) * 5 / 9 : factor == 2 ? v * 9 / 5 + 32
                    : factor == -1 ? toWindLevel((float) (v * 1.609344)) : v * factor;
            String number = decimals == 0 ? String.valueOf(Math.round(r)) : String.valueOf(roundTo(r, decimals));
            m.appendReplacement(out, Matcher.quoteReplacement(number + unit));
        }
        m.appendTail(out);
        return out.toString();
    }
}
