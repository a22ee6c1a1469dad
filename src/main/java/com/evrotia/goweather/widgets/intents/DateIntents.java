/*
 * Lets a widget supply the click intent for its date view.
 */
package com.evrotia.goweather.widgets.intents;

import android.app.PendingIntent;

public interface DateIntents {

    PendingIntent getDateIntent();
}
