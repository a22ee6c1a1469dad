/*
 * Reads device state through system services: connectivity, the device id, location provider
 * state, and the country and language of the current configuration. Each call asks the service
 * afresh, and nothing is cached between calls. Where a service is missing or refuses the call, the
 * method returns a neutral result (false, "" or PROVIDER_DISABLED) instead of throwing.
 */
package com.evrotia.goweather.util;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.Locale;

public class NetworkUtils {
    /** Provider states as read by the location providers. */
    public static final int PROVIDER_DISABLED = 0;
    public static final int PROVIDER_ENABLED = 1;

    public static boolean isNetworkOK(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, for example in airplane mode, this is null, so the result is
        // false rather than a crash.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** The device id, or "" without the phone-state permission. */
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static int getProviderStatus(Context context, String provider) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // isProviderEnabled throws IllegalArgumentException for a provider name it rejects; that
        // case counts as disabled.
        try {
            return lm != null && lm.isProviderEnabled(provider) ? PROVIDER_ENABLED : PROVIDER_DISABLED;
        } catch (IllegalArgumentException e) {
            return PROVIDER_DISABLED;
        }
    }

    /** A user in mainland China, by the SIM country, else the locale's country. */
    public static boolean isCnUser(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = tm == null ? null : tm.getSimCountryIso();
        // The SIM country is empty when no SIM is inserted, so the locale's country is used
        // instead. equalsIgnoreCase then matches both the lowercase SIM form "cn" and the
        // uppercase locale form "CN".
        if (country == null || country.isEmpty()) {
            country = context.getResources().getConfiguration().locale.getCountry();
        }
        return "cn".equalsIgnoreCase(country);
    }

    /** language_COUNTRY of the current configuration, e.g. en_US. */
    public static String getLocale(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        return locale.getLanguage() + "_" + locale.getCountry();
    }

    /** language-COUNTRY, the form the weather server takes, e.g. en-us. */
    public static String getLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String country = locale.getCountry();
        // zh_TW gives "zh-tw", while a language-only locale such as "de" is returned unchanged.
        return country.isEmpty() ? locale.getLanguage() : (locale.getLanguage() + "-" + country).toLowerCase(Locale.US);
    }
}
