// Stand-in for the maker's statistics SDK drawing helper: dp to px with the system density.
package com.sytadex.go.gostaticsdk.utiltool;

import android.content.res.Resources;

public class DrawUtils {
    public static int dip2px(float dip) {
        return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
