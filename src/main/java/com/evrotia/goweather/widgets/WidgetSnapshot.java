package com.evrotia.goweather.widgets;

/**
 * What is stored for one placed widget: its type and its city key ("" for the selected city).
 */
public class WidgetSnapshot {
    private int mWidgetId;
    int mType;
    String mCityId = "";

    public void setWidgetId(int widgetId) {
        mWidgetId = widgetId;
    }

    public String getCityId() {
        return mCityId;
    }
}
