/*
 * Boundary timestamps for the A/B test, parsed in GMT+8 by AbTestUtil.isInTimeRange, that split
 * new-user and old-user assignment into three windows each.
 */
package com.evrotia.goweather.abtest;

public enum AbTestTime {
    STARTTIME("2017-10-18 23:59:00"),
    FISTTIME("2017-11-13 23:59:00"),
    SECONDTIME("2017-12-19 23:59:00"),
    ENDTIME("2027-10-07 23:59:00"),
    OLDSTARTTIME("2017-01-10 23:59:00"),
    OLDFISTTIME("2017-01-26 23:59:00"),
    OLDSECONDTIME("2017-01-26 23:59:00"),
    OLDENDTIME("2017-01-26 23:59:00");

    AbTestTime(String time) {
        this.time = time;
    }

    private String time;

    public String getTime() {
        return time;
    }
}
