/*
 * Pixel conversions and measure helpers. The dp and sp converters read the metrics that
 * resetDensity stored, or the system metrics until it is called. The screen-size getters always
 * read the given context directly.
 */
package com.evrotia.goweather.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;

public class DisplayUtils {
    /**
     * Stays null until resetDensity is called; all converters share it.
     */
    private static DisplayMetrics sMetrics;

    /** Takes the display metrics from the given context, for the converters below. */
    public static void resetDensity(Context context) {
        sMetrics = context.getResources().getDisplayMetrics();
    }

    private static DisplayMetrics metrics() {
        // Before resetDensity runs, the system resources' metrics are used instead.
        return sMetrics != null ? sMetrics : android.content.res.Resources.getSystem().getDisplayMetrics();
    }

    public static int dip2px(float dip) {
        // Adding 0.5 before truncating rounds positive values. At density 2.75, 10 dp gives 27.5 +
        // 0.5, which is 28 px.
        return (int) (dip * metrics().density + 0.5f);
    }

    public static int sp2px(float sp) {
        return (int) (sp * metrics().scaledDensity + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The measured size for a spec: exact sizes as given, else the desired size within the limit. */
    public static int measureSize(int measureSpec, int desired) {
        int mode = View.MeasureSpec.getMode(measureSpec);
        int size = View.MeasureSpec.getSize(measureSpec);
        if (mode == View.MeasureSpec.EXACTLY) {
            return size;
        }
        // An AT_MOST spec caps the desired size at the limit, and an UNSPECIFIED spec returns the
        // desired size unchanged.
        return mode == View.MeasureSpec.AT_MOST ? Math.min(desired, size) : desired;
    }

    public static int resolveMeasureSize(int measureSpec, int desired) {
        return View.resolveSize(desired, measureSpec);
    }
}
