/*
 * Holds a tab identifier together with the fragment object created for it; a getter exposes only
 * the fragment.
 */
package com.evrotia.goweather.function.news.model;

import com.evrotia.goweather.ui.BaseFragment;

/**
 * Tab 的实例
 */

public class NewsTabInstance {

    /**
     * Tab 的标识符
     */
    private int tabId;

    /**
     * Tab 对应的 Fragment
     */
    private BaseFragment fragment;

    public NewsTabInstance(int tabId, BaseFragment fragment) {
        this.tabId = tabId;
        this.fragment = fragment;
    }

    public BaseFragment getFragment() {
        return fragment;
    }
}
