package com.tortetix.firebasesdk.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.tortetix.firebasesdk.FirebaseSdk;
import com.tortetix.http.common.Machine;

/**
 * Topic names for the default subscriptions, and device ids for protocol 28. Topic names keep
 * to the characters [a-zA-Z0-9-_.~%] that FCM allows.
 */
public class ClientInfo {

    public static String getPackageTopic(Context context) {
        return context.getPackageName();
    }

    public static String getLanguageTopic(Context context) {
        return "lang_" + Machine.getLanguage(context);
    }

    public static String getCountryTopic(Context context) {
        return "country_" + Machine.getCountry(context);
    }

    public static String getVersionTopic(Context context) {
        return "version_" + Machine.getAppVersion(context);
    }

    /** Version and channel of the app FirebaseSdk was started with, e.g. "version_13_200". */
    public static String getVersionChannelTopic() {
        Context context = FirebaseSdk.getContext();
        return getVersionTopic(context) + "_" + AppUtils.getChannel(context);
    }

    public static String getSerialNumber() {
        return Build.SERIAL;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
