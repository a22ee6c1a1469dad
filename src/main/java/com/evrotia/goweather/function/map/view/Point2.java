/*
 * Mutable pair of double coordinates used as world points by the map tile code.
 */
package com.evrotia.goweather.function.map.view;

public class Point2 {

    public double x;
    public double y;

    public Point2() {
    }

    public Point2(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
