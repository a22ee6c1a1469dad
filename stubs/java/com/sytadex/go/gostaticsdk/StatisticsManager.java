// Stand-in for the maker's statistics SDK (not served by any registry): it keeps the basic info it is
// given and logs each statistics line it is handed instead of uploading it.
package com.sytadex.go.gostaticsdk;

import android.content.Context;
import android.util.Log;

import com.sytadex.go.gostaticsdk.utiltool.UtilTool;

import java.util.ArrayList;
import java.util.List;

public class StatisticsManager {
    private static final String TAG = "StatisticsSdk";
    private static StatisticsManager sInstance;
    private static String sPackage;
    private static String sChannel;
    private final Context mContext;
    private final List<String> mUploaded = new ArrayList<>();
    private boolean mLog;
    private boolean mDebugMode;

    private StatisticsManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void initBasicInfo(String packageName, String channel, String imei, String providerAuthority) {
        sPackage = packageName;
        sChannel = channel;
    }

    public static synchronized StatisticsManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new StatisticsManager(context);
        }
        return sInstance;
    }

    public static String getGOID(Context context) {
        return UtilTool.getGOId(context);
    }

    public void enableLog(boolean enable) {
        mLog = enable;
    }

    public void setDebugMode() {
        mDebugMode = true;
    }

    /** Logs the line in place of the upload and keeps it for reading back. */
    public void upLoadStaticData(String logLine) {
        synchronized (mUploaded) {
            mUploaded.add(logLine);
        }
        Log.i(TAG, sPackage + "/" + sChannel + (mDebugMode ? " [debug] " : " ") + logLine);
    }

    public List<String> getUploaded() {
        synchronized (mUploaded) {
            return new ArrayList<>(mUploaded);
        }
    }
}
