/*
 * Lets a widget supply a click intent for the whole widget.
 */
package com.evrotia.goweather.widgets.intents;

import android.app.PendingIntent;

public interface WidgetIntents {

    PendingIntent getWidgetIntent();
}
