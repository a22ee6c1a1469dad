/*
 * Holds the directory under the app root path where the A/B test file lives.
 */
package com.evrotia.goweather.abtest;

import com.evrotia.goweather.DebugFlags;

public class AbTestPaths {
    public static final String ABTEST_DIR = DebugFlags.StoragePaths.appRootPath + "/abtest";

}
