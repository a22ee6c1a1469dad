/*
 * Turns one push payload, a map of string fields, into a read-only message object. It copies the
 * non-empty fields, parses the intent JSON into an IntentBean, derives the LED, sound and
 * vibration switches from alarmType, and decides matchFilter from the optional postFilter list.
 * Filtering goes through the five public static filterMatch flags, which all instances share. The
 * constructor resets them to true, passes each filter object and the Context to
 * FilterMatcher.match, then ANDs the flags. Because every construction resets them, the flags
 * describe a message only while its constructor runs.
 */
package com.tortetix.firebasesdk.bean;

import android.content.Context;
import android.text.TextUtils;

import com.tortetix.firebasesdk.filter.FilterMatcher;
import com.tortetix.firebasesdk.utils.Logger;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * push消息
 */
public class MessageBean {
    /**
     * Per-instance code constants for layout and type. In this file they are read only by
     * toString; callers can compare getLayout() or getType() against them.
     */
    public final String layoutText = "1";
    public final String layoutIcon = "2";
    public final String typeNotification = "1";
    public final String typeCustom = "2";
    public final String typePing = "3";
    private String mId;
    private String mType;
    /**
     * 消息通知栏样式，1：文本 2：图标
     */
    private String layout;
    private IntentBean intentBean;
    private String intentString;
    private String icon;
    private String title;
    private String mContent;
    /**
     * 额外参数
     */
    private String extra;
    /**
     * Raw alarm code string. Each of the digits 1, 2 and 3 that appears in it turns one effect on,
     * as worked out in the constructor.
     */
    private String alarmType;
    private boolean ledEnable = false;
    private boolean soundEnable = false;
    private boolean vibrationEnable = false;
    /**
     * 消息是否匹配了后台的过滤条件
     */
    private boolean matchFilter = false;

    /**
     * 是否匹配后台接口的过滤条件，全局静态变量
     */
    public static boolean filterMatch1 = true;
    public static boolean filterMatch2 = true;
    public static boolean filterMatch3 = true;
    public static boolean filterMatch4 = true;
    public static boolean filterMatch5 = true;

    /**
     * A null map leaves every field unset and matchFilter false, yet the static flags are still
     * reset. A key whose value is null or "" keeps its field's default, null or false.
     */
    public MessageBean(Map<String, String> map, Context context) {
        //每次创建消息时，都将其改为true
        filterMatch1 = filterMatch2 = filterMatch3 = filterMatch4 = filterMatch5 = true;
        if (map != null) {
            if (!TextUtils.isEmpty(map.get("id"))) {
                mId = map.get("id");
            }
            if (!TextUtils.isEmpty(map.get("title"))) {
                title = map.get("title");
            }
            if (!TextUtils.isEmpty(map.get("content"))) {
                mContent = map.get("content");
            }
            if (!TextUtils.isEmpty(map.get("layout"))) {
                layout = map.get("layout");
            }
            if (!TextUtils.isEmpty(map.get("type"))) {
                mType = map.get("type");
            }
            if (!TextUtils.isEmpty(map.get("intent"))) {
                intentString = map.get("intent");

                // If intentString is not valid JSON, the JSONObject constructor throws before
                // intentBean is assigned, so intentBean stays null. An exception thrown after that
                // point leaves a partly filled IntentBean.
                try {
                    JSONObject intent = new JSONObject(intentString);
                    intentBean = new IntentBean();
                    // optInt yields 0 when type is missing or not numeric.
                    intentBean.setType(intent.optInt("type"));
                    // opt returns null only for an absent key, so action and bundle stay null when
                    // the key is missing.
                    if (intent.opt("action") != null) {
                        intentBean.setAction(intent.optString("action"));
                    }
                    if (intent.opt("bundle") != null) {
                        intentBean.setBundle(intent.getString("bundle"));
                    }
                } catch (Exception e) {
                    // The error is logged and swallowed, and the remaining map fields are still
                    // read.
                    e.printStackTrace();
                    Logger.e(e + "");
                }
            }
            if (!TextUtils.isEmpty(map.get("extra"))) {
                extra = map.get("extra");
            }
            if (!TextUtils.isEmpty(map.get("alarmType"))) {
                alarmType = map.get("alarmType");
                // These are substring tests, so one code can switch on several effects. For
                // example, "13" enables LED and vibration, "2" enables only sound, and a code
                // containing none of 1, 2 or 3 enables nothing.
                if (alarmType.contains("1")) {
                    //此时闪灯
                    ledEnable = true;
                }
                if (alarmType.contains("2")) {
                    // 此时响铃
                    soundEnable = true;
                }
                if (alarmType.contains("3")) {
                    //此时震动
                    vibrationEnable = true;
                }
            }
            if (!TextUtils.isEmpty(map.get("icon"))) {
                icon = map.get("icon");
            }
            //当后台没有设置过滤项时不进行过滤匹配
            if (!TextUtils.isEmpty(map.get("postFilter"))) {
                Logger.d(String.format("******[FilterTest] ,开始测试**************************%s", map.get("postFilter")));
                //服务器返回的数组中若存在NULL，会导致无法解析成JSONArray对象，故替换成''
                String allFilter = map.get("postFilter").replace("null", "''");
                try {
                    // If parsing fails, the loop is skipped or stops early, and the flags are
                    // ANDed as they stand. So an array that does not parse at all leaves all five
                    // flags true, and the message matches.
                    JSONArray jsonArray = new JSONArray(allFilter);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // optJSONObject gives null for an element that is not an object, and that
                        // null is passed on unchanged.
                        JSONObject jsonFilter = jsonArray.optJSONObject(i);
                        FilterMatcher.match(jsonFilter, context);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Matches only if every flag is still true after all filters ran. For example, if
                // filterMatch3 ended false, matchFilter is false.
                if (true == filterMatch1 && true == filterMatch3 && true == filterMatch2 && true == filterMatch4 && true == filterMatch5) {
                    matchFilter = true;
                } else {
                    matchFilter = false;
                }
                Logger.d(String.format("******[FilterTest] ，测试结果:isMatchFilter? %b*********\n", isMatchFilter()));
            } else {
                matchFilter = true;
                Logger.d(String.format("******[FilterTest] ，测试结果:isMatchFilter? %b*********\n", isMatchFilter()));
            }

        }
    }

    /**
     * 获取id
     */
    public String getId() {
        return mId;
    }

    /**
     * 获取消息类型
     */
    public String getType() {
        return mType;
    }

    /**
     * 获取消息样式
     */
    public String getLayout() {
        return layout;
    }

    /**
     * 获取意图
     */
    public IntentBean getIntentBean() {
        return intentBean;
    }

    /**
     * icon
     */
    public String getIcon() {
        return icon;
    }

    /**
     * 标题
     */
    public String getTitle() {
        return title;
    }

    public String getContent() {
        return mContent;
    }

    public String getExtra() {
        return extra;
    }

    public boolean isSoundEnable() {
        return soundEnable;
    }

    public boolean isLedEnable() {
        return ledEnable;
    }

    public boolean isVibrationEnable() {
        return vibrationEnable;
    }

    public boolean isMatchFilter() {
        return matchFilter;
    }

    /**
     * Holder for the parsed intent: the numeric type, the action, and the bundle kept as raw text.
     * Only the MessageBean constructor fills it here.
     */
    public static class IntentBean {
        private int mType;
        private String mAction;
        private String bundle;

        /**
         * 意图类型
         */
        public int getType() {
            return mType;
        }

        public void setType(int mType) {
            this.mType = mType;
        }

        /**
         * 意图动作
         */
        public String getAction() {
            return mAction;
        }

        public void setAction(String mAction) {
            this.mAction = mAction;
        }

        /**
         * 捆绑数据
         */
        public void setBundle(String jsonString) {
            bundle = jsonString;
        }

        /**
         * 返回捆绑的数据
         */
        public String getBundle() {
            return bundle;
        }

    }

    /**
     * The labels differ from the field names, for example mLayout for layout. intentBean prints
     * through Object's default toString, because IntentBean does not override it.
     */
    @Override
    public String toString() {
        return "MessagingBean{" +
                "LAYOUT_TEXT='" + layoutText + '\'' +
                ", LAYOUT_ICON='" + layoutIcon + '\'' +
                ", MESSAGE_TYPE_NOTIFICATION='" + typeNotification + '\'' +
                ", MESSAGE_TYPE_CUSTOM='" + typeCustom + '\'' +
                ", MESSAGE_TYPE_PING='" + typePing + '\'' +
                ", mId='" + mId + '\'' +
                ", mType='" + mType + '\'' +
                ", mLayout='" + layout + '\'' +
                ", mIntentBean=" + intentBean +
                ", mIntentString='" + intentString + '\'' +
                ", mIcon='" + icon + '\'' +
                ", mTitle='" + title + '\'' +
                ", mContent='" + mContent + '\'' +
                ", mExtra='" + extra + '\'' +
                ", mAlarmType='" + alarmType + '\'' +
                ", isLedEnable=" + ledEnable +
                ", isSoundEnable=" + soundEnable +
                ", isVibrationEnable=" + vibrationEnable +
                ", mIsMatchFilter=" + matchFilter +
                '}';
    }
}
