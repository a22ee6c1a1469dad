/*
 * Holds an n-th-weekday festival rule: month, occurrence number, weekday and name string id.
 */
package com.evrotia.goweather.widgets.festival;

class WeekRule
{
	int month = 0;
	int week = 0;
	int weekday = 0;
	int stringId = 0;
	
	WeekRule(int month, int week, int weekday, int id)
	{
		this.month = month;
		this.week = week;
		this.weekday = weekday;
		this.stringId = id;
	}
}
