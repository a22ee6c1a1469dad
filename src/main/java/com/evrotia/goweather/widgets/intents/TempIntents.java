/*
 * Lets a widget supply the click intent for its temperature.
 */
package com.evrotia.goweather.widgets.intents;

import android.app.PendingIntent;

public interface TempIntents {

    PendingIntent getTempIntent();
}
