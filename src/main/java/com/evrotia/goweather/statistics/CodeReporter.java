package com.evrotia.goweather.statistics;

import com.evrotia.goweather.AppContext;

/** Reports an operation with a protocol code, the code going in the source column. */
public class CodeReporter extends StatisticsManager2 {
    public static void report(int code, String operation) {
        upload(AppContext.getContext(), operation, "", "", "", "", String.valueOf(code));
    }

    public static void upload(int code, String tab, String operation, String... columns) {
        String[] c = new String[5];
        for (int i = 0; i < 4; i++) {
            c[i] = columns != null && i < columns.length ? columns[i] : "";
        }
        c[4] = String.valueOf(code);
        StatisticsManager2.upload(AppContext.getContext(), operation, c);
    }
}
