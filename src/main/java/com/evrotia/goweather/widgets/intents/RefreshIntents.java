/*
 * Lets a widget supply the PendingIntent it uses for refreshing.
 */
package com.evrotia.goweather.widgets.intents;

import android.app.PendingIntent;

public interface RefreshIntents {

    PendingIntent getRefreshIntent();
}
