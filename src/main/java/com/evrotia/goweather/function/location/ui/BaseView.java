/*
 * Holds an inflated root view and a context for subclasses, and findViewById searches only inside
 * that root view.
 */
package com.evrotia.goweather.function.location.ui;

import android.content.Context;
import android.view.View;

public class BaseView {

    protected View rootView;

    protected Context mContext;

    public View getRootView() {
        return rootView;
    }

    public View findViewById(int resId) {
        return rootView.findViewById(resId);
    }

}
