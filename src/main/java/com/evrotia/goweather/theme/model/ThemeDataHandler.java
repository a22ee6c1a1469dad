/*
 * A singleton that, on first getInstance, registers one receiver with the application context for
 * package add and remove broadcasts and for the store's theme-click action, forwarding each event
 * to its single listener. A click goes to onStoreEntryClicked with the "pkgname_click" extra. A
 * package that ThemeTypeUtils recognises as a theme goes to onStoreEntryInstalled, for additions
 * and removals alike. toThemeBean turns an installed entry into its display name and
 * live-wallpaper flag.
 */
package com.evrotia.goweather.theme.model;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;

import com.evrotia.goweather.AppContext;
import com.evrotia.goweather.theme.bean.SupportWidgetBean;
import com.evrotia.goweather.theme.bean.ThemeBean;
import com.evrotia.goweather.theme.listener.ThemeEventListener;
import com.evrotia.goweather.util.ThemeTypeUtils;

/**
 * Source of the store entry events and the details of installed themes.
 */
public class ThemeDataHandler {
    /**
     * The receiver compares the incoming action to this string exactly.
     */
    private static final String ACTION_THEME_CLICK = "com.sytadex.go.weatherapp.weatherwidget.litecom.evrotia.action.TO_GOOGLE_PLAY";
    private static ThemeDataHandler sInstance;
    /**
     * Only one listener is held: setting another replaces it, and setting null stops forwarding.
     */
    private ThemeEventListener mListener;

    /** Theme packages installed or removed, and the store's theme clicks. */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive while no listener is set are dropped, not queued.
            if (mListener == null) {
                return;
            }
            if (ACTION_THEME_CLICK.equals(intent.getAction())) {
                mListener.onStoreEntryClicked(intent.getStringExtra("pkgname_click"));
            } else if (ThemeTypeUtils.isThemePackage(intent.getData().getSchemeSpecificPart())) {
                mListener.onStoreEntryInstalled(intent.getData().getSchemeSpecificPart());
            }
        }
    };

    private ThemeDataHandler() {
        IntentFilter packages = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        packages.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packages.addDataScheme("package");
        // The same receiver is registered twice, once per filter, on the application context, so
        // it remains registered for as long as the singleton is in use.
        AppContext.getContext().registerReceiver(mReceiver, packages);
        AppContext.getContext().registerReceiver(mReceiver, new IntentFilter(ACTION_THEME_CLICK));
    }

    /**
     * Creation is lazy, so the receivers are registered on the first call to this method.
     */
    public static synchronized ThemeDataHandler getInstance() {
        if (sInstance == null) {
            sInstance = new ThemeDataHandler();
        }
        return sInstance;
    }

    public void setThemeEventListener(ThemeEventListener listener) {
        mListener = listener;
    }

    public ThemeBean toThemeBean(SupportWidgetBean entry) {
        PackageManager pm = AppContext.getContext().getPackageManager();
        String name = entry.getPackageName();
        try {
            // The label comes from PackageManager; if the package is not installed, the name stays
            // the package name.
            name = pm.getApplicationLabel(pm.getApplicationInfo(name, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            // keeps the package name
        }
        return new ThemeBean(name, ThemeTypeUtils.isLiveTheme(entry.getPackageName()));
    }
}
