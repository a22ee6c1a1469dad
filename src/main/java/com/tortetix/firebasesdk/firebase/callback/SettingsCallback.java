package com.tortetix.firebasesdk.firebase.callback;

import com.tortetix.firebasesdk.bean.TopicBean;

import java.util.List;

/**
 * Result of fetching the push server's topic list.
 */
public interface SettingsCallback {

    void onSuccess(List<TopicBean> topics);

    void onFailure(Exception e);
}
