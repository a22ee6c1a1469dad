package com.evrotia.goweather.config;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evrotia.billing.BillingService;
import com.evrotia.goweather.AppContext;

/**
 * App feature switches. The VIP gates read the store's purchase state for the VIP sku.
 */
public class AppConfig {
    public static final String SKU_VIP = "goweather_vip";

    private static AppConfig sInstance;

    public static synchronized AppConfig getInstance() {
        if (sInstance == null) {
            sInstance = new AppConfig();
        }
        return sInstance;
    }

    public boolean isVipUser() {
        return BillingService.getInstance().isPurchased(SKU_VIP);
    }

    public boolean isVip() {
        return isVipUser();
    }

    public boolean isPremium() {
        return isVipUser();
    }

    /** The one-hour chart is a VIP feature. */
    public boolean isOneHourForecastEnabled() {
        return isVipUser();
    }

    /** Fixed tabs unless the tab strip outgrows the screen. */
    public boolean isTabModeFixed() {
        return false;
    }

    public boolean hasNetwork() {
        ConnectivityManager cm = (ConnectivityManager) AppContext.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Whether the build can show a city's own local time. */
    public boolean isCityTimeSupported() {
        return true;
    }

    public boolean isCityTimeEnabled() {
        return isCityTimeSupported();
    }

    public boolean isShowDifferentTimeZone() {
        return isCityTimeSupported();
    }

    public boolean isShowLocalTime() {
        return true;
    }

    /** True when the map is switched on for this build; it is. */
    public boolean isMapEnabled() {
        return true;
    }
}
