package com.evrotia.goweather.function.setting.module;

/**
 * Defaults of the numbered settings. Units: temperature 0 °C, wind 2 km/h, visibility 1 km,
 * pressure 5 hPa.
 */
public class SettingKeys {
    public static final int DEFAULT_ITEM_1 = 0;
    public static final int DEFAULT_ITEM_2 = 2;
    public static final int DEFAULT_ITEM_3 = 1;
    public static final int DEFAULT_ITEM_4 = 5;
    public static final int DEFAULT_ITEM_24 = 0;

    /** {key, value, content} written on the first run, as GoSettingController's items default. */
    static final Object[][] DEFAULTS = {
            {1, DEFAULT_ITEM_1, ""}, {2, DEFAULT_ITEM_2, ""}, {3, DEFAULT_ITEM_3, ""}, {4, DEFAULT_ITEM_4, ""},
            {5, 0, ""}, {6, 1, ""}, {7, 0, ""}, {8, 0, ""}, {9, 1, ""}, {10, 0, ""}, {11, 1, ""}, {12, 0, ""},
            {13, 1, ""}, {14, 1, ""}, {15, 1, ""}, {16, 5, ""}, {17, 5, ""}, {18, 1, ""}, {19, 1, ""},
            {20, 0, "default"}, {21, 0, ""}, {22, 0, "app_widget_theme_default_transparent"},
            {23, 0, "com.sytadex.go.weatherapp.weatherwidget.lite"}, {24, DEFAULT_ITEM_24, ""}, {25, 1, ""},
            {26, 1, ""}, {27, 0, ""}, {29, 1, ""}, {30, 0, ""}, {31, 1, ""}, {32, 1, ""}, {35, -1, ""},
            {36, 0, "--"}, {37, 0, ""}, {38, 1, ""}, {39, 1, ""}, {40, 1, ""}, {41, 1, ""}, {42, 1, ""},
            {43, 3, ""}, {44, 2, ""}
    };
}
