package com.evrotia.goweather.widgets.festival;

import android.content.Context;
import android.icu.util.ChineseCalendar;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * Chinese lunar dates for the festival rules, on the platform's Chinese calendar.
 */
class LunarCalendar {

    private static final long DAY = 24L * 60 * 60 * 1000;

    LunarCalendar(Context context) {
    }

    private ChineseCalendar toLunar(Calendar calendar) {
        ChineseCalendar lunar = new ChineseCalendar(android.icu.util.TimeZone.getTimeZone("GMT+8"));
        lunar.clear();
        // Noon keeps the day the same in the calendar's zone.
        lunar.setTimeInMillis(utcDay(calendar) * DAY + DAY / 2 - 8 * 60 * 60 * 1000L);
        return lunar;
    }

    /** Lunar month, the first month being 0. */
    int getLunarMonth(Calendar calendar) {
        return toLunar(calendar).get(ChineseCalendar.MONTH);
    }

    int getLunarDay(Calendar calendar) {
        return toLunar(calendar).get(ChineseCalendar.DAY_OF_MONTH);
    }

    /** Days from 31 Dec 1899 to the date, so 1 Jan 1900 is 1. */
    int getDayOffset(Calendar calendar) {
        Calendar base = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        base.clear();
        base.set(1899, Calendar.DECEMBER, 31);
        return (int) (utcDay(calendar) - base.getTimeInMillis() / DAY);
    }

    /** The calendar's own year, month and day as a day count since 1970. */
    private static long utcDay(Calendar calendar) {
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        return utc.getTimeInMillis() / DAY;
    }
}
