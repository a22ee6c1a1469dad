package com.evrotia.goweather.theme.bean;

/**
 * An installed theme package and the widget sizes it supports (bits of the support type: 1
 * current 4x2, 2 current 4x1, 4 current 2x1, 8 forecast 4x1, 16 forecast 4x2, 32 world clock).
 */
public class SupportWidgetBean {
    private final String mPackageName;
    private final int mWidgetSupportType;

    public SupportWidgetBean(String packageName, int widgetSupportType) {
        mPackageName = packageName;
        mWidgetSupportType = widgetSupportType;
    }

    public String getPackageName() {
        return mPackageName;
    }

    public int getWidgetSupportType() {
        return mWidgetSupportType;
    }

    public boolean isSupportCurrent4x2() {
        return (mWidgetSupportType & 1) != 0;
    }

    public boolean isSupportCurrent4x1() {
        return (mWidgetSupportType & 2) != 0;
    }

    public boolean isSupportCurrent2x1() {
        return (mWidgetSupportType & 4) != 0;
    }

    public boolean isSupportForecast4x1() {
        return (mWidgetSupportType & 8) != 0;
    }

    public boolean isSupportForecast4x2() {
        return (mWidgetSupportType & 16) != 0;
    }

    public boolean isSupportWorldClock() {
        return (mWidgetSupportType & 32) != 0;
    }
}
