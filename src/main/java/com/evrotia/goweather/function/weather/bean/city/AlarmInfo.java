package com.evrotia.goweather.function.weather.bean.city;

/**
 * A weather alarm text from the older weather server; AlarmBean.initAlarmBean copies it.
 */
public class AlarmInfo {
    String mAlarmInfo = "";

    public String getAlarmInfo() {
        return mAlarmInfo;
    }
}
