/*
 * Holds a pair of x and y integers fixed at construction and read through getters.
 */
package com.evrotia.goweather.permission;

public class Position {
	int x;
	int y;

	public Position(int x, int y) {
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
