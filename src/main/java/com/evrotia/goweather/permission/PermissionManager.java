/*
 * Singleton that checks and requests Android runtime permissions and runs features that were
 * waiting for them. Callers record waiting features with addPendingFeature and then call
 * requestAllPermissions, which asks for the PermissionConstants list under request code 100. They
 * forward the system's answer to onRequestPermissionsResult. handlePermissionResult then starts
 * each waiting feature whose required results are granted and removes it from the list. Single
 * permissions are looked up through the numeric codes of getPermissionName.
 */
package com.evrotia.goweather.permission;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.sytadex.go.gostaticsdk.StatisticsManager;
import com.evrotia.goweather.AppContext;
import com.evrotia.goweather.DebugFlags;
import com.evrotia.goweather.crashreport.CrashReporter;
import com.evrotia.goweather.function.location.module.LocationManager2;
import com.evrotia.goweather.function.news.presenter.NewsPresenter;
import com.evrotia.goweather.util.Logger;
import com.evrotia.goweather.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限管理
 */
public class PermissionManager {
    private static PermissionManager instance;
    private static Object sLock = new Object();
    private int pendingRequestCode = -1;

    /**
     * Feature codes waiting for a permission result; addPendingFeature keeps each code at most
     * once, and the handler removes a code when it runs its feature.
     */
    private List<Integer> pendingFeatures = new ArrayList<>();
    /**
     * 双重检查锁定获取单例
     * @return PermissionManager
     */
    public static PermissionManager getInstance() {
        if (instance == null) {
            synchronized (sLock) {
                if (instance == null) {
                    instance = new PermissionManager();
                }
            }
        }
        return instance;
    }

    public void onRequestPermissionsResult(@NonNull Activity activity,
                                                    int requestCode,
                                                    @NonNull String[] permissions,
                                                    @NonNull int[] grantResults) {
        this.handlePermissionResult(activity, requestCode, permissions, grantResults, null);
    }

    public void handlePermissionResult(@NonNull Activity activity,
                                       int requestCode,
                                       @NonNull String[] permissions,
                                       @NonNull int[] grantResults,
                                       PermissionCallbacks.PermissionCallback callback) {
        if (activity == null || activity.isFinishing()) return;
        // Only results for request code 100, the code requestAllPermissions uses, are handled, and
        // an empty result array is ignored.
        if (requestCode != 100) return;
        // Indexes 1 to 3 are read later without a length check, so the permission list behind
        // request code 100 must hold at least four entries.
        if (grantResults.length <= 0) return;

        //根据第一项授权结果执行等待中的功能,或引导用户到设置中去打开权限
        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // When result 0 is granted, feature 14 refreshes the weather loader, 11 calls
            // CrashReporter.init, 15 calls setAutoRefresh(false) on a new NewsPresenter, 16 is
            // only removed, and 17 requests a weather refresh. Each runs once and is then removed,
            // so a later grant does not repeat it.
            if (pendingFeatures.contains(14)) {
                AppContext.getWeatherLoader().refresh();
                // Removing by the found index avoids remove(14), which on a List<Integer> would
                // remove the element at position 14 rather than the value 14.
                pendingFeatures.remove(pendingFeatures.indexOf(14));
            }

            if (pendingFeatures.contains(11)) {
                new CrashReporter().init(activity);
                pendingFeatures.remove(pendingFeatures.indexOf(11));
            }


            if (pendingFeatures.contains(15)) {
                new NewsPresenter().setAutoRefresh(false);
                pendingFeatures.remove(pendingFeatures.indexOf(15));
            }

            if (pendingFeatures.contains(16)) {
                pendingFeatures.remove(pendingFeatures.indexOf(16));
            }

            if (pendingFeatures.contains(17)) {
                AppContext.getWeatherLoader().onWeatherRefreshRequested();
                pendingFeatures.remove(pendingFeatures.indexOf(17));
            }

        } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
            // A denial without a rationale means the user chose not to be asked again, so this
            // app's details page in the system settings is opened instead.
            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])) {
                activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", activity.getPackageName(), null)));
            }
        }

        // 手机状态
        if (grantResults[1] == PackageManager.PERMISSION_GRANTED) {
            // Feature 10 initializes StatisticsManager with the channel id and the identifier from
            // NetworkUtils.getIMEI, then sets logging and, when the test server flag is on, debug
            // mode.
            if (pendingFeatures.contains(10)) {
                pendingFeatures.remove(pendingFeatures.indexOf(10));

                Logger.i("Test", "initStatisticsManager");
                StatisticsManager.initBasicInfo("com.sytadex.go.weatherapp.weatherwidget.lite",
                        DebugFlags.channelId, NetworkUtils.getIMEI(activity), "com.sytadex.go.weatherapp.weatherwidget.lite.staticsdkprovider");

                StatisticsManager sdkManager = StatisticsManager.getInstance(activity);
                sdkManager.enableLog(DebugFlags.debugLogEnabled);
                if (DebugFlags.testServerEnabled) {
                    sdkManager.setDebugMode();
                }
            }
        }

        // 根据授权情况去获取定位
        if (grantResults[2] == PackageManager.PERMISSION_GRANTED && grantResults[3] == PackageManager.PERMISSION_GRANTED) {
            // Feature 12 needs both result 2 and result 3 granted before automatic location
            // starts.
            if (pendingFeatures.contains(12)) {
                pendingFeatures.remove(pendingFeatures.indexOf(12));
                LocationManager2.getInstance().startAutoLocate(0, 1, 5, true);
            }
        }
    }

    /**
     * Maps codes 0 to 5 to Android permission names; any other code yields an empty string.
     */
    public String getPermissionName(int permissionCode) {

        String permissionName = "";

        switch (permissionCode) {

            case 0:
                permissionName = "android.permission.ACCESS_FINE_LOCATION";
                break;
            case 1:
                permissionName = "android.permission.ACCESS_COARSE_LOCATION";
                break;
            case 2:
                permissionName = "android.permission.WRITE_EXTERNAL_STORAGE";
                break;
            case 3:
                permissionName = "android.permission.WRITE_SETTINGS";
                break;
            case 4:
                permissionName = "android.permission.GET_ACCOUNTS";
                break;
            case 5:
                permissionName = "android.permission.READ_PHONE_STATE";
                break;
            default:
                break;
        }

        return permissionName;
    }

    public boolean isPermissionGranted(int permisionCode) {
        // Before Android 6.0 (API 23) permissions are granted at install, so this reports true
        // without checking.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? hasSelfPermission(permisionCode) : true;
    }

    public boolean hasSelfPermission(int permisionCode) {
        // Checks against the application context, so no activity is needed.
        return ContextCompat.checkSelfPermission(AppContext.getContext(),
                getInstance().getPermissionName(permisionCode)) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermission(Activity activity, int requestCode, int permisionCode) {
        if (null == activity || activity.isFinishing()) return;
        setRequestCode(requestCode);
        ActivityCompat.requestPermissions(activity,
                        new String[]{getInstance().getPermissionName(permisionCode)}, permisionCode);
    }

    /**
     * 记录当前请求码
     *
     * @param requestCode 请求码
     */
    public void setRequestCode(int requestCode) {
        pendingRequestCode = requestCode;
    }

    public void requestAllPermissions(Activity activity) {
        // Code 100 is the only request code handlePermissionResult acts on.
        ActivityCompat.requestPermissions(activity, PermissionConstants.REQUEST_PERMISSIONS, 100);
    }

    public boolean hasAllPermissions(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Stops at the first denied permission, so the result is true only when every
            // permission in the list is granted, and always true before API 23.
            int[] grantResults = new int[PermissionConstants.REQUEST_PERMISSIONS.length];
            for (int i = 0; i < grantResults.length; i++) {
                grantResults[i] = ActivityCompat.checkSelfPermission(activity, PermissionConstants.REQUEST_PERMISSIONS[i]);
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    return false;
                }
            }
            return true;
        }
        return true;
    }

    public void addPendingFeature(int requestCode) {
        // Duplicates are ignored, so a feature added twice before the result still runs only once.
        if (!pendingFeatures.contains(requestCode)) {
            pendingFeatures.add(requestCode);
        }
    }
}
