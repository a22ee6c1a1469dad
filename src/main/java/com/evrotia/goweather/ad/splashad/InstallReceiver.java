/*
 * Remembers the package and code from the most recent theme click broadcast. On each package
 * install it uploads a download event for names containing a fixed prefix, and an operation
 * statistic when the installed name equals the remembered click. The static fields are shared
 * between receiver instances only within one process.
 */
package com.evrotia.goweather.ad.splashad;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.evrotia.goweather.statistics.StatsManager;
import com.evrotia.goweather.statistics.StatsUtils;

public class InstallReceiver extends BroadcastReceiver {

    private static String clickedPackage;

    private static String clickCode;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        if ("com.sytadex.go.weatherapp.weatherwidget.litecom.evrotia.action.TO_GOOGLE_PLAY".equals(action)) {
            clickedPackage = intent.getStringExtra("pkgname_click");
            clickCode = intent.getStringExtra("code_click");
            Log.d("dev_b", "监听到主题包的点击----点击的包名: " + clickedPackage);
        }

        if (action.equals(Intent.ACTION_PACKAGE_ADDED)) { // 安装
            String packageName = intent.getDataString();
            Log.d("dev_b", "监听到主题包的安装----安装的包名: " + packageName);
            // The data string has the form package:name, so stripping the prefix leaves the bare
            // name compared below.
            packageName = packageName.replace("package:", "");
            if (packageName.contains("com.sytadex.go.weatherex.")) {
                StatsManager.uploadEvent("theme_download");
            }
            Log.d("dev_b", "onReceive: " + clickedPackage);
            if (packageName.equals(clickedPackage)) {
                Log.d("dev_b", "点击和安装是同一个包: 统计！！！" + clickedPackage);
                StatsUtils.uploadOperation(context, "theme_b000", packageName, clickCode);
            }
        }
    }

}
