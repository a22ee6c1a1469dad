package com.evrotia.goweather.theme.bean;

/** Last catalogue answer held by ThemeDataManager. */
public class DataBean {
}
