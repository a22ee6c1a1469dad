/*
 * Converts world pixel coordinates on a 256-pixel Mercator world back to latitude and longitude.
 */
package com.evrotia.goweather.function.map.view;

import com.google.android.gms.maps.model.LatLng;

public class MercatorProjection {

    private final Point2 worldSize = new Point2(128, 128);
    private final double scaleX;
    private final double scaleY;

    public MercatorProjection() {
        // pixels per degree of longitude and pixels per radian on a 256 px wide world
        scaleX = 0.7111111283302307;
        scaleY = 40.74366543152521;
    }
    public static double toDegrees(double radians) {
        return radians / (Math.PI / 180);
    }

    /**
     * The world centre (128, 128) maps to LatLng(0, 0). Longitude is the x offset divided by
     * pixels per degree. Latitude inverts Mercator: 2·atan(exp(0)) − π/2 = 0, and a smaller y
     * gives a positive latitude.
     */
    public LatLng toLatLng(Point2 worldCoordinate) {
        double longitude = (worldCoordinate.x - worldSize.x) / scaleX;
        double latitude = toDegrees(2 * Math.atan(Math.exp((worldCoordinate.y - worldSize.y) / -scaleY)) - Math.PI / 2);
        return new LatLng(latitude,  longitude);
    }
}
