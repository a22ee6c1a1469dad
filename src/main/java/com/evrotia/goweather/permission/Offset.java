/*
 * Holds an immutable pair of x and y integers, read through getters.
 */
package com.evrotia.goweather.permission;

public class Offset {
	int x;
	int y;

	public Offset(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int getX() {
		return this.x;
	}

	public int getY() {
		return this.y;
	}
}
