/*
 * Collects device and app identifiers into a JSON object, and can also return that object as a
 * URL-safe Base64 string of its UTF-8 text. Either method returns null when the JSON cannot be
 * built, and base64 also returns null if encoding fails.
 */
package com.tortetix.firebasesdk.device;

import android.content.Context;

import com.sytadex.go.gostaticsdk.StatisticsManager;
import com.tortetix.firebasesdk.FirebaseSdk;
import com.tortetix.firebasesdk.utils.AppUtils;
import com.tortetix.firebasesdk.utils.Logger;
import com.tortetix.http.common.Machine;
import com.tortetix.http.security.Base64;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备信息
 */

public class DeviceInfo {


    public static String base64(Context context) {

        // This stays null when device returns null or UTF-8 encoding throws, so callers must
        // handle a null result.
        String urlsafeString = null;
        try {

            JSONObject deviceBase = device(context);

            if (deviceBase != null) {

                urlsafeString = Base64.encodeBase64URLSafeString(deviceBase.toString().getBytes("utf-8"));
            }


        } catch (UnsupportedEncodingException e) {
        }

        return urlsafeString;
    }


    public static JSONObject device(Context context) {


        JSONObject jsonObject = null;

        try {
            // A null argument falls back to the context stored by FirebaseSdk.init.
            if (context == null) {
                context = FirebaseSdk.getContext();
            }

            jsonObject = new JSONObject();
            jsonObject.put("aid", Machine.getDeviceId(context));
            jsonObject.put("lang", Machine.getLanguage(context));
            jsonObject.put("country", Machine.getCountry(context));
            jsonObject.put("channel", AppUtils.getChannel(context));
            jsonObject.put("version_number", Machine.getAppVersion(context));
            jsonObject.put("goid", StatisticsManager.getGOID(context));  // 统计返回goid
            jsonObject.put("version_name", Machine.getVersionName(context));

        } catch (JSONException e) {

            // Any JSONException discards the partly filled object, so callers get null rather than
            // an incomplete record.
            Logger.e("DeviceBase64", e.toString());
            jsonObject = null;

        }

        return jsonObject;
    }
}
