package com.evrotia.goweather.util;

import java.util.Locale;

/**
 * Weather types, icons, languages and labels for the weather screens.
 * Weather types: 1 no data, 2 sunny, 3 cloudy, 4 overcast, 5 snow, 6 fog, 7 rain, 8 thunderstorm.
 */
public class IconUtils {

    /**
     * The weather server's language value for the device locale, like "en-us".
     */
    public static String getLanguage() {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        return (country.isEmpty() ? locale.getLanguage() : locale.getLanguage() + "-" + country).toLowerCase(Locale.US);
    }

    /**
     * The weather type of a weather server icon number (1-44); 1 (no data) for any other.
     */
    public static int getWeatherType(int icon) {
        switch (icon) {
            case 1: case 2: case 30: case 31: case 33: case 34:
                return 2;
            case 3: case 4: case 5: case 6: case 32: case 35: case 36: case 37: case 38:
                return 3;
            case 7: case 8:
                return 4;
            case 19: case 20: case 21: case 22: case 23: case 24: case 25: case 26: case 29: case 43: case 44:
                return 5;
            case 11:
                return 6;
            case 12: case 13: case 14: case 18: case 39: case 40:
                return 7;
            case 15: case 16: case 17: case 41: case 42:
                return 8;
            default:
                return 1;
        }
    }

    /**
     * Picks a weather type's icon from an array in the order n/a, sunny, sunny night, cloudy,
     * cloudy night, overcast, snow, fog, rain, thunderstorm.
     */
    public static int getWeatherIcon(int[] icons, int weatherType, boolean isNight) {
        switch (weatherType) {
            case 2:
                return icons[isNight ? 2 : 1];
            case 3:
                return icons[isNight ? 4 : 3];
            case 4: case 5: case 6: case 7: case 8:
                return icons[weatherType + 1];
            default:
                return icons[0];
        }
    }

    /**
     * A temperature to one decimal; -10000 (no value) stays as it is.
     */
    public static float normalizeTemp(float temp) {
        return temp == -10000.0F ? temp : Math.round(temp * 10) / 10f;
    }
}
