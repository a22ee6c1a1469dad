package com.evrotia.goweather.widgets;

import android.content.Context;
import android.widget.RemoteViews;

/**
 * Binds one widget data bean to a view that shows its RemoteViews, such as a preview host.
 */
public abstract class WidgetPresenter<T extends WidgetDataBean> {

    public interface ViewCallback {
        void onViewUpdate(boolean isReRender, RemoteViews views);
    }

    protected Context mContext;
    protected T mDataBean;
    protected Widget mWidget;
    private ViewCallback mViewCallback;

    public WidgetPresenter(Context context) {
        mContext = context;
    }

    public abstract void bindWidgetData(T data);

    public void setViewCallback(ViewCallback callback) {
        mViewCallback = callback;
    }

    public void onDestroy() {
    }

    /**
     * The bean changed: a new widget is made for its type and shown.
     */
    protected void notifyDataChanged() {
        mWidget = mDataBean.createWidget();
        notifyWidgetChanged();
    }

    protected void notifyWidgetChanged() {
        if (mViewCallback == null || mWidget == null) {
            return;
        }
        RemoteViews views = mWidget.getRemoteViews();
        if (views != null) {
            mViewCallback.onViewUpdate(false, views);
        }
    }
}
