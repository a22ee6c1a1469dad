/*
 * Pairs a tab identifier with the fragment class used for that tab, so a tab can be described
 * before any fragment instance exists.
 */
package com.evrotia.goweather.function.news.model;

import com.evrotia.goweather.ui.BaseFragment;

/**
 * Tab 的 Class
 */

public class NewsTabClass {

    /**
     * Tab 的标识符
     */
    private int tabId;

    /**
     * 对应的 fragment class
     */
    private Class<? extends BaseFragment> fragmentClass;

    public NewsTabClass(int tabId, Class<? extends BaseFragment> fragmentClass) {
        this.tabId = tabId;
        this.fragmentClass = fragmentClass;
    }

    public int getTabId() {
        return tabId;
    }

    public Class<? extends BaseFragment> getFragmentClass() {
        return fragmentClass;
    }
}
