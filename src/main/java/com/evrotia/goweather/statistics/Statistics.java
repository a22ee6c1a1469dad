package com.evrotia.goweather.statistics;

/** The statistics facade under the name some callers use (see StatisticsManager2). */
public class Statistics extends StatisticsManager2 {
}
