/*
 * Pairs the settings click intent with the location click intent.
 */
package com.evrotia.goweather.widgets.intents;

import android.app.PendingIntent;

public interface SettingsIntents {

    PendingIntent getSettingsIntent();

    PendingIntent getLocationIntent();
}
