/*
 * Lets a widget supply the click intent for its add action.
 */
package com.evrotia.goweather.widgets.intents;

import android.app.PendingIntent;

public interface AddIntents {

    PendingIntent getAddIntent();
}
