/*
 * Holds a festival's month, day and name string resource id for date lookups.
 */
package com.evrotia.goweather.widgets.festival;

class ValueChangeListener {

	int month = 0;

	int day = 0;

	int stringId = 0;

	ValueChangeListener(int month, int day, int id) {
		this.day = day;
		this.month = month;
		this.stringId = id;
	}
}
