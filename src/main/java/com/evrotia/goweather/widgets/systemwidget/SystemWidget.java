package com.evrotia.goweather.widgets.systemwidget;

/**
 * The system-widget counterpart of a widget; no widget here has one.
 */
public class SystemWidget {
}
