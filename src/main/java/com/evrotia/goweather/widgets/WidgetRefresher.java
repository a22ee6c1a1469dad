/*
 * Creates a fresh Widget from a data bean on each request, marks it as updating, and passes the
 * bean and the widget to one registered callback.
 */
package com.evrotia.goweather.widgets;

import android.content.Context;

/**
 * Makes the widget for a data bean and hands it to its callback.
 */
public class WidgetRefresher {

    public interface Callback {
        void onWidgetStateChanged(WidgetDataBean dataBean, Widget widget);
    }

    private Context mContext;
    private Callback mCallback;

    public WidgetRefresher(Context context) {
        mContext = context;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public void requestUpdate(WidgetDataBean dataBean) {
        // A new Widget is made on every call, even when no callback is set and the widget is then
        // dropped.
        Widget widget = dataBean.createWidget();
        widget.setUpdating(true);
        if (mCallback != null) {
            mCallback.onWidgetStateChanged(dataBean, widget);
        }
    }
}
