package com.evrotia.goweather.function.background.config;

import android.content.Context;

import com.evrotia.goweather.animation.Layer;
import com.evrotia.goweather.function.background.bean.BackgroundBean;
import com.evrotia.goweather.thread.ThreadExecutorProxy;

/**
 * Builds the layer tree of a background scene with BackgroundBuilder, on a worker thread
 * (loadLayer) or on the caller's (createLayer).
 */
public class BackgroundDrawer {
    private final Context mContext;
    private volatile Callback mCallback;

    public BackgroundDrawer(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * Builds the scene in the background and hands the layer to the callback on the main thread.
     */
    public void loadLayer(final BackgroundBean bean, final int width, final int height) {
        ThreadExecutorProxy.execute(new Runnable() {
            @Override
            public void run() {
                final Layer layer = createLayer(bean, width, height);
                ThreadExecutorProxy.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        Callback callback = mCallback;
                        if (callback != null) {
                            callback.onLayerLoaded(layer, bean, width, height);
                        } else if (layer != null) {
                            layer.release();
                        }
                    }
                });
            }
        });
    }

    /**
     * @return the root layer, or null for a scene without images (a live background)
     */
    public Layer createLayer(BackgroundBean bean, int width, int height) {
        if (bean == null || bean.getPackageName() == null) {
            return null;
        }
        return new BackgroundBuilder(mContext, bean, width, height, false).buildBackground(bean.getPackageName());
    }

    public interface Callback {
        void onLayerLoaded(Layer layer, BackgroundBean background, int width, int height);
    }
}
