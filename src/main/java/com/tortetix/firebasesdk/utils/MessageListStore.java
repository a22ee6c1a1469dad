/*
 * Persists the push message id list as one comma-joined string under the message_list preference,
 * and reads it back as a list. A null context makes saving a no-op and makes reading return an
 * empty list.
 */
package com.tortetix.firebasesdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 *  用于存储push消息列表
 */
public class MessageListStore {

    @SuppressLint("InlinedApi")
    public static void saveMessageList(Context context, String messageList) {
        if (context != null) {
            PreferencesHelper.getInstance(context).putString("message_list", messageList);
        }
    }

    /**
     * 获取消息列表
     */
    @SuppressLint("InlinedApi")
    public static ArrayList<String> getMessageList(Context context) {
        ArrayList<String> messageid = new ArrayList<String>();
        if (context != null) {
            String messages = PreferencesHelper.getInstance(context).getString("message_list", "");
            // Empty pieces and repeats are dropped, and first-seen order is kept. For example,
            // "a,,b,a" gives [a, b], and the "" default gives an empty list.
            final String[] split = messages.split(",");
            if (split != null) {
                for (String s : split) {
                    if (!TextUtils.isEmpty(s) && !messageid.contains(s)) {
                        messageid.add(s);
                    }
                }
            }
        }
        return messageid;
    }

}
