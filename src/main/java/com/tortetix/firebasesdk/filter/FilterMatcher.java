package com.tortetix.firebasesdk.filter;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.tortetix.firebasesdk.bean.MessageBean;
import com.tortetix.firebasesdk.utils.AppUtils;
import com.tortetix.firebasesdk.utils.Logger;
import com.tortetix.http.common.Machine;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Checks one of a push's post filters against this device. A filter lists allowed values per
 * key, as a JSON array or a comma-separated string: country (flag 1), lang (2), version code
 * (3), channel (4) and Android SDK level (5). A key left out or empty allows everything; a value
 * not listed clears that flag in MessageBean.
 */
public class FilterMatcher {

    public static void match(JSONObject filter, Context context) {
        if (filter == null) {
            return;
        }
        if (!allows(filter, "country", Machine.getCountry(context))) {
            MessageBean.filterMatch1 = false;
        }
        if (!allows(filter, "lang", Machine.getLanguage(context))) {
            MessageBean.filterMatch2 = false;
        }
        if (!allows(filter, "version", String.valueOf(Machine.getAppVersion(context)))) {
            MessageBean.filterMatch3 = false;
        }
        if (!allows(filter, "channel", AppUtils.getChannel(context))) {
            MessageBean.filterMatch4 = false;
        }
        if (!allows(filter, "sdk", String.valueOf(Build.VERSION.SDK_INT))) {
            MessageBean.filterMatch5 = false;
        }
    }

    private static boolean allows(JSONObject filter, String key, String value) {
        JSONArray array = filter.optJSONArray(key);
        String[] allowed;
        if (array != null) {
            allowed = new String[array.length()];
            for (int i = 0; i < array.length(); i++) {
                allowed[i] = array.optString(i);
            }
        } else {
            allowed = filter.optString(key).split(",");
        }
        boolean restricted = false;
        for (String item : allowed) {
            String one = item.trim();
            if (TextUtils.isEmpty(one)) {
                continue;
            }
            restricted = true;
            if (one.equalsIgnoreCase(value)) {
                return true;
            }
        }
        if (restricted) {
            Logger.d("filter " + key + " does not allow " + value);
        }
        return !restricted;
    }
}
