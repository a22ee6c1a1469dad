package com.tortetix.health.plugin.device;

import android.content.Context;

import com.tortetix.http.ServicesLog;
import com.tortetix.http.common.Machine;
import com.tortetix.http.security.Base64;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备信息
 *
 */
public class DeviceInfo {

    /**
     * 获取设备信息的base64字符串
     */
    public static String base64(Context context) {
        // URL-safe Base64 of the UTF-8 JSON text. Returns null if device() fails or the encoding
        // is unavailable.
        try {
            JSONObject deviceJson = device(context);
            if (deviceJson != null) {
                return Base64.encodeBase64URLSafeString(deviceJson.toString().getBytes("utf-8"));
            }
        } catch (UnsupportedEncodingException e) {
            ServicesLog.e("DeviceBase64",e.toString());
        }
        return null;
    }

    /**
     * 获取设备信息json，失败时返回null
     */
    public static JSONObject device(Context context) {

        // On any JSONException the whole object is discarded and null returned, never a partial
        // object.
        JSONObject deviceJson = null;

        try {
            deviceJson = new JSONObject();
            deviceJson.put("did", Machine.getDeviceId(context));
            deviceJson.put("lang", Machine.getLanguage(context));
            deviceJson.put("country", Machine.getCountry(context));
            deviceJson.put("country_cm", Machine.getCountryFromSim(context));
            deviceJson.put("net_type", Machine.getNetworkTypeString(context));
            deviceJson.put("channel", Machine.getChannel(context));
            deviceJson.put("phone_model", Machine.getPhoneModel());
            deviceJson.put("dtype", 1);
            deviceJson.put("app_version_number", Machine.getAppVersion(context));
            deviceJson.put("system_version_name", Machine.getSystemVersionName());
            deviceJson.put("sdk_version_number", 1);

        } catch (JSONException e) {
            deviceJson = null;
        }
        return deviceJson;
    }
}
