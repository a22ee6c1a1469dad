package com.evrotia.goweather.statistics;

import com.evrotia.goweather.AppContext;

/** The statistics facade for callers without a context (see StatisticsManager2). */
public class StatsManager extends StatisticsManager2 {
    public static void uploadEvent(String operation) {
        upload(AppContext.getContext(), operation);
    }
}
