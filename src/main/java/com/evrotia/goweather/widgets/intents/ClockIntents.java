/*
 * Lets a widget supply the click intent for its clock time.
 */
package com.evrotia.goweather.widgets.intents;

import android.app.PendingIntent;

public interface ClockIntents {

    PendingIntent getClockIntent();
}
