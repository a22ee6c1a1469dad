/*
 * Holds x and y integers, which stay zero unless set from within the package.
 */
package com.evrotia.goweather.permission;

public class Point2 {
	int x, y;

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}
}
