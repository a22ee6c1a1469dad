/*
 * Receives the outcomes of one location attempt: a fix, its start, a failure or a timeout, the
 * last three tagged with an int code.
 */
package com.evrotia.goweather.function.location.provider;

import android.location.Location;

public interface LocationCallback {

    void onLocation(Location location);
    void onTimeout(int mode);
    void onStarted(int mode);
    void onFailed(int mode);

}
