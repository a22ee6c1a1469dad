/*
 * Collects device and app details through chained setters and turns them into a Base64 string of
 * their JSON for news requests. The two static encoders differ only in country and language.
 * encodeClientInfo prefers the selected location's country code and sends the fixed language "en".
 * encodeAllClientInfo takes the default locale's country and the language from ConfigManager.
 * toJson fixes the key names placed in the payload, and toString gives the logged form; both read
 * the fields at the time of the call.
 */
package com.evrotia.goweather.function.news.model;

import android.os.Build;
import android.util.Base64;

import com.evrotia.goweather.AppContext;
import com.evrotia.goweather.function.config.ConfigManager;
import com.evrotia.goweather.function.location.module.LocationManager2;
import com.evrotia.goweather.function.news.utils.DeviceUtils;
import com.evrotia.goweather.function.news.utils.NetworkInfoUtils;
import com.evrotia.goweather.util.Logger;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户端信息
 */

public class ClientInfo {

    //安卓id
    private String androidId;
    //app 版本号
    private int appVersion;
    //系统版本
    private int sdkVersion;
    //渠道
    private String mChannel;
    //包名
    private String mPackageName;
    //客户端地理位置
    private String mCountry;
    //客户端语言代码
    private String language;
    //客户端网络情况
    private String netType;
    //sim卡的国家
    private String simRegion;
    //数字格式的版本号
    private int versionNumber;
    //google 广告id
    private String gAdId;
    //AB实验分层数据
    private String abTestUserType;
    //时区
    private int zoneOffset;

    public static String encodeClientInfo() {

        String country = null;
        // The country code falls back to the default locale's country when there is no selected
        // location or it has no code.
        if (LocationManager2.getInstance().getSelectedLocation() != null) {
            country = LocationManager2.getInstance().getSelectedLocation().getCountryCode();
        }
        if (country == null) {
            country = Locale.getDefault().getCountry();
        }

        // Each setter returns this, so the whole object is filled in one expression; the channel
        // is always "200".
        ClientInfo clientInfo = new ClientInfo()
                .setAndroidId(DeviceUtils.getAndroidId(AppContext.getContext()))
                .setAppVersion(DeviceUtils.getAppVersionCode(AppContext.getContext()))
                .setSdkVersion(Build.VERSION.SDK_INT)
                .setPackageName(AppContext.getContext().getPackageName())
                // 渠道号默认为200
                .setChannel("200")
                .setCountry(country)
                .setLanguage("en")
                .setNetType(NetworkInfoUtils.getNetType(AppContext.getContext()))
                .setSimRegion(NetworkInfoUtils.getSimRegion(AppContext.getContext()))
                .setZoneOffset(DeviceUtils.getZoneOffset());
        Logger.d("news-data", "请求数据的客户端对象信息=" + clientInfo.toString());
        // The JSON text is turned into bytes with the platform default charset and encoded with
        // NO_WRAP, so the result is a single line with no line breaks.
        String base64String = Base64.encodeToString(clientInfo.toJson().toString().getBytes(),
                Base64.NO_WRAP);
        Logger.d("news-data", "base64String = " + base64String);
        return base64String;
    }

    public static String encodeAllClientInfo() {

        // Here the country always comes from the default locale, with no location lookup.
        String country = Locale.getDefault().getCountry();
        ClientInfo clientInfo = new ClientInfo()
                .setAndroidId(DeviceUtils.getAndroidId(AppContext.getContext()))
                .setAppVersion(DeviceUtils.getAppVersionCode(AppContext.getContext()))
                .setSdkVersion(Build.VERSION.SDK_INT)
                .setPackageName(AppContext.getContext().getPackageName())
                // 渠道号默认为200
                .setChannel("200")
                .setCountry(country)
                .setLanguage(ConfigManager.getInstance().getLanguage())
                .setNetType(NetworkInfoUtils.getNetType(AppContext.getContext()))
                .setSimRegion(NetworkInfoUtils.getSimRegion(AppContext.getContext()))
                .setZoneOffset(DeviceUtils.getZoneOffset());
        Logger.d("news-data", "请求All数据的客户端对象信息=" + clientInfo.toString());
        String base64String = Base64.encodeToString(clientInfo.toJson().toString().getBytes(),
                Base64.NO_WRAP);
        Logger.d("news-data", "base64String = " + base64String);
        return base64String;
    }

    /**
     * Setters store the value as given without checks and return this for chaining.
     */
    public ClientInfo setAndroidId(String androidId) {
        this.androidId = androidId;
        return this;
    }

    public ClientInfo setAppVersion(int appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    public ClientInfo setSdkVersion(int sdkVersion) {
        this.sdkVersion = sdkVersion;
        return this;
    }

    public ClientInfo setChannel(String channel) {
        mChannel = channel;
        return this;
    }

    public ClientInfo setPackageName(String packageName) {
        mPackageName = packageName;
        return this;
    }

    public ClientInfo setCountry(String country) {
        mCountry = country;
        return this;
    }

    public ClientInfo setLanguage(String language) {
        this.language = language;
        return this;
    }

    public ClientInfo setNetType(String netType) {
        this.netType = netType;
        return this;
    }

    public ClientInfo setSimRegion(String simRegion) {
        this.simRegion = simRegion;
        return this;
    }

    public ClientInfo setZoneOffset(int zoneOffset) {
        this.zoneOffset = zoneOffset;
        return this;
    }

    /**
     * Android's JSONObject removes a key when the value put is null, so a null string field is
     * left out rather than written as null; a JSONException is printed and the object built so far
     * is returned.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("aid", androidId);
            jsonObject.put("app_version", appVersion);
            jsonObject.put("sdk_version", sdkVersion);
            jsonObject.put("channel", mChannel);
            jsonObject.put("package_name", mPackageName);
            jsonObject.put("country", mCountry);
            jsonObject.put("lang", language);
            jsonObject.put("net_type", netType);
            jsonObject.put("sim_region", simRegion);
            jsonObject.put("cversion_number", versionNumber);
            jsonObject.put("gadid", gAdId);
            jsonObject.put("user_type", abTestUserType);
            jsonObject.put("zone_offset", zoneOffset);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public String toString() {
        // Labels differ from the JSON keys (mAid versus aid, mSIMRegion versus sim_region), so log
        // lines and payloads name the same values differently.
        return "Client{" +
                "mAid='" + androidId + '\'' +
                ", mAppVersion=" + appVersion +
                ", mSdkVersion=" + sdkVersion +
                ", mChannel='" + mChannel + '\'' +
                ", mPackageName='" + mPackageName + '\'' +
                ", mCountry='" + mCountry + '\'' +
                ", mLanguage='" + language + '\'' +
                ", mNetType='" + netType + '\'' +
                ", mSIMRegion='" + simRegion + '\'' +
                ", mVersionNumber=" + versionNumber +
                ", mGAdId='" + gAdId + '\'' +
                ", mABTestUserType='" + abTestUserType + '\'' +
                ", mZoneOffset=" + zoneOffset +
                '}';
    }
}
