/*
 * Listens for one broadcast action and asks the LocationManager2 singleton to start automatic
 * location with fixed arguments; any other action is ignored.
 */
package com.evrotia.goweather.function.location.module;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LocationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "com.sytadex.go.weatherapp.weatherwidget.liteaction_request_location":
                LocationManager2.getInstance().startAutoLocate(0, 1, 5, true);
                break;
            default:
                break;
        }
    }
}
