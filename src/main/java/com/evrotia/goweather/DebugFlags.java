/*
 * Loads debug switches for non-official builds from a properties file on external storage and
 * writes their values into static fields of this class. loadEnvConfig sets sitEnabled and
 * channelId from the build info. Only when sitEnabled is true does it read env.conf under
 * StoragePaths.appRootPath. Each flagEntries pair links a file key to a static boolean field,
 * which applyFlags sets by reflection after adding any missing key as false. When the file is
 * absent it is created with every key false, and the fields keep their defaults.
 */
package com.evrotia.goweather;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.evrotia.goweather.abtest.AbTestUtil;
import com.evrotia.goweather.util.AppInfoUtils;
import com.evrotia.goweather.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Properties;

/**
 * 测试flag类
 */
public final class DebugFlags {
    /**
     * Field values here hold only until loadEnvConfig runs, which overwrites sitEnabled and
     * channelId from the build info.
     */
    public static boolean sitEnabled = true;
    public static String channelId = "200";

    public static boolean debugLogEnabled = false;
    public static boolean testServerEnabled = false;

    public static boolean clearCacheOnSwitch = false;
    public static boolean resetOnFlag = true;
    public static boolean flagChanged = false;
    public static boolean enabledFlag = true;
    /** Shows the radar tab; set from the channel flag at start. */
    public static boolean enabledFlagTwo = false;

    /**
     * Pairs a key in env.conf with the name of a static field; getDeclaredField looks the name up
     * on DebugFlags itself, so it must match exactly.
     */
    private static class FlagEntry {
        String mKey;
        String fieldName;

        public FlagEntry(String key, String field) {
            mKey = key;
            fieldName = field;
        }
    }

    /**
     * Adding a flag needs both an entry here and a static boolean field of that name; every key
     * listed here is written as false into a new file.
     */
    public static FlagEntry[] flagEntries = new FlagEntry[] {
            new FlagEntry("ABTEST_SWITCH", "clearCacheOnSwitch"),
            new FlagEntry("STATISTIC_ENABLE_LOG", "debugLogEnabled"),
            new FlagEntry("STATISTIC_DEBUG_MODE", "testServerEnabled"),
            new FlagEntry("AD_SDK_ENABLE_LOG", "sAdSdkLog"),
            new FlagEntry("CHARGE_LOCKER_ENABLE_LOG", "sChargeSdkLog"),
            new FlagEntry("CHARGE_LOCKER_USE_TEST_SERVER", "sChargeSdkTestServer"),
            new FlagEntry("CHARGE_LOCKER_USE_TEST_PRODUCT", "sChargeSdkTestProduct"),
            new FlagEntry("ABTEST_SDK_ENABLE_LOG", "sABTestSdkLog"),
            new FlagEntry("TOKEN_COIN_ENABLE_LOG", "sTokenCoinSdkLog")
    };

    public static boolean featureEnabled = true;

    public static void loadEnvConfig(Context context) {
        sitEnabled = !AppInfoUtils.isOfficialBuild(context);
        channelId = AppInfoUtils.getChannel(context);
        Logger.i("Test", "sSIT: " + sitEnabled);
        Logger.i("Test", "sChannelId: " + channelId);
        Logger.i("Test", "SVN: " + AppInfoUtils.getSvnVersion(context));
        if (sitEnabled) {
            File file = new File(StoragePaths.appRootPath + "/config/env.conf");
            boolean modified = false;
            if (file.exists()) {
                try {
                    Properties properties = new Properties();
                    try (FileInputStream in = new FileInputStream(file)) {
                        properties.load(in);
                    }
                    modified = applyFlags(properties);
                    // Written back only when a key was missing, so a complete file keeps its
                    // content; store also adds a date header line.
                    if (modified) {
                        try (FileOutputStream out = new FileOutputStream(file)) {
                            properties.store(out, null);
                        }
                    }
                } catch (Exception ignore) {
                    ignore.printStackTrace();
                }
            } else {
                try {
                    // If the directory cannot be made, the stream constructor throws and the
                    // exception is printed; no flag is applied on this path.
                    file.getParentFile().mkdirs();
                    Properties properties = new Properties();
                    fillDefaultFlags(properties);
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        properties.store(out, null);
                    }
                } catch (Exception ignore) {
                    ignore.printStackTrace();
                }
            }
        }
    }

    private static void fillDefaultFlags(Properties properties) {
        for (FlagEntry entry : flagEntries) {
            properties.setProperty(entry.mKey, Boolean.toString(false));
        }
    }


    /**
     * Returns true when at least one key had to be added. parseBoolean gives true only for "true"
     * in any letter case, so a value such as "yes" or "1" leaves the field false.
     */
    private static boolean applyFlags(Properties properties) {
        boolean modified = false;
        for (FlagEntry entry : flagEntries) {
            boolean added = putDefaultIfAbsent(properties, entry.mKey);
            modified = modified || added;
            try {
                // A missing field or a failed set is printed and skipped, and the loop goes on
                // with the next entry.
                Field field = DebugFlags.class.getDeclaredField(entry.fieldName);
                field.set(null, Boolean.parseBoolean(properties.getProperty(entry.mKey)));
            } catch (Exception ignore) {
                ignore.printStackTrace();
            }
        }

        // Runs after the loop so it sees the value just read for ABTEST_SWITCH.
        if (clearCacheOnSwitch) {
            AbTestUtil.ensureTestFile();
        }
        if (resetOnFlag) {
            flagChanged = true;
        }
        return modified;
    }

    /**
     * An existing key is left as it is, whatever its value, even an empty one; only an absent key
     * is added.
     */
    private static boolean putDefaultIfAbsent(Properties properties, String key) {
        boolean ret = false;
        if (!properties.containsKey(key)) {
            properties.setProperty(key, Boolean.toString(false));
            ret = true;
        }
        return ret;
    }


    public final static class StoragePaths {
        public static final String SDCARD = Environment.getExternalStorageDirectory().getPath();
        public static final String appRootPath = SDCARD + "/GOWeatherLite";

        //以下为软件使用的目录
        public static final String logPath = appRootPath + "/log/";
        public static final String themeImagesPath = appRootPath + "/themeImages";
        public static final String abConfigCachePath = appRootPath + "/abconfig/cache";

        public static final String weatherInfoCachePath = appRootPath + "/weatherinfo/cache";

        public static final String newsDataCachePath = appRootPath + "/newsdata/cache";

        public static final String locationCachePath = appRootPath + "/location_cache";

        public static final String networkErrorPath = appRootPath + "/network_error";

        public static final String splashAdImgCachePath =  appRootPath + "/splash_ad_img_cache";

        public static final String weatherBackgroundPath =  appRootPath + "/weather_background";
        public static final String weatherBackgroundCachePath =  appRootPath + "/weather_background/cache";
    }


    public static class CitySearchUrl {
        /**
         * {0} and {1} are left for callers to fill; the OS release is fixed into the string when
         * the class loads.
         */
        public static final String citySearchUrl = "http://weather-search.example/city/search?k={0}&lang={1}&sys=" + Build.VERSION.RELEASE + "&ps=2.0";
    }

}
