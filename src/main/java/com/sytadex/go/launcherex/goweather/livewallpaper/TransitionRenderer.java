/*
 * Cross-fades from the shown scene layer to a newly set one. setItem shows the first layer at once
 * and queues later ones as pending. Each drawItems call draws the current layer at full opacity,
 * renders the pending one into an offscreen bitmap and blends it in with rising alpha, then swaps
 * it into current. The replaced layer is released through a Handler message, which also reports
 * isStatic to the ScrollListener, as setting the first layer does. hasActiveAnimation advances
 * both layers; init must run before drawItems.
 */
package com.sytadex.go.launcherex.goweather.livewallpaper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;

import com.sytadex.go.launcherex.goweather.livewallpaper.callback.ScrollListener;
import com.evrotia.goweather.animation.Layer;

/**
 * 壁纸图片切换渲染器
 *
 */
public class TransitionRenderer {
    /*
     * 渲染器正在显示的天气元素
     */
    private Layer currentItem;
    /*
     * 渲染器初始化值为null，需要更新的天气元素储存在这里
     * 然后根据渲染器的渐变效果，经过一段时间后设置为当前显示的天气元素
     */
    private volatile Layer pendingItem = null;

    /**
     * Last forceInvalidate flag given to setItem; passed to each layer's draw and reported to the
     * listener as the interactive state.
     */
    private boolean isStatic;
    private Paint mPaint;

    private Canvas transitionCanvas;

    /**
     * Blend alpha for the pending layer, from 0 to 255; zero means no fade step has run yet.
     */
    private volatile int fadeAlpha;
    /*
     * 被切换的天气壁纸绘制到这个bitmap上然后再绘制到壁纸上
     */
    private Bitmap mBitmap;

    private Handler mHandler;

    private ScrollListener listener;

    public TransitionRenderer(ScrollListener listener) {
        this.listener = listener;
    }

    public void init() {
        fadeAlpha = 0;

        mPaint = new Paint();

        setupHandler();
    }

    private void setupHandler() {
        // The Handler binds to the looper of the thread calling init, so the release message runs
        // there after drawItems has already swapped layers.
        mHandler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    case MSG_RELEASE_CURRENT_ITEM: {
                        Layer item = (Layer) msg.obj;
                        item.release();
                        listener.onInteractiveChanged(isStatic);
                    }
                        break;

                    default:
                        break;
                }
            }
        };
    }

    private void resetFade() {
        fadeAlpha = 0;
    }

    /**
     * Each call is one fade step: alpha rises by 35, giving 35, 70, ... 245, then 280 clamped to
     * 255, so the swap completes on the eighth frame. The pending layer is skipped until setItem
     * has created the bitmap.
     */
    public void drawItems(Canvas canvas, Paint paint, float offsetX, int mWidth) {
        if (currentItem != null) {
            currentItem.draw(canvas, currentItem.getX(), currentItem.getY(), offsetX,
                mWidth, 255, isStatic);
        }
        /*
         * 正在切换场景
         */
        if (pendingItem != null && mBitmap != null) {
            fadeAlpha += 35;
            if (fadeAlpha > 0xff) {
                fadeAlpha = 0xff;
            }

            mPaint.setAlpha(fadeAlpha);

            pendingItem.draw(transitionCanvas, pendingItem.getX(), pendingItem.getY(),
                offsetX, mWidth, 255, isStatic);
            /*
             * 利用透明度参数切换场景
             */
            canvas.drawBitmap(mBitmap, 0, 0, mPaint);

            if (fadeAlpha >= 0xff) {
                fadeAlpha = 0;

                Message msg = mHandler.obtainMessage();
                msg.what = MSG_RELEASE_CURRENT_ITEM;
                // The old current layer travels in the message and is released later by the
                // handler, not during this draw.
                msg.obj = currentItem;

                mHandler.sendMessage(msg);

                currentItem = pendingItem;

                pendingItem = null;
            }
        }
    }

    /**
     * Calls update on each visible layer, advancing its animation to the given time. Returns true
     * if either update reports a change, or while both layers exist because a fade is still
     * running; otherwise false.
     */
    public boolean hasActiveAnimation(long time) {
        boolean hasChanged = false;

        if (currentItem != null && currentItem.isVisible()) {
            hasChanged = currentItem.update(time);
        }

        if (pendingItem != null && pendingItem.isVisible()) {
            hasChanged |= pendingItem.update(time);
        }

        if (hasChanged) {
            return true;
        }

        return (currentItem == null || pendingItem == null) ? hasChanged : true;
    }

    /**
     * 1.当切换天气的时候 生成pendingItem
     * 2.当第一次进入壁纸时 直接生成currentItem
     */
    public void setItem(Layer item, boolean forceInvalidate) {
        // The bitmap is sized once from the first layer's tile and reused for every later
        // transition.
        isStatic = forceInvalidate;
        /*
         * 用场景元素的宽和高确定bitmap的大小，初始化bitmap和canvas，
         * canvas和bitmap参与了场景切换效果
         */
        if (mBitmap == null) {
            mBitmap =
                Bitmap.createBitmap(item.getTileWidth(), item.getTileHeight(),
                    Bitmap.Config.ARGB_8888);

            transitionCanvas = new Canvas(mBitmap);
        }

        // With a layer already shown, the new one becomes pending, releasing any earlier pending
        // layer, and the fade restarts from zero so it fades in from transparent.
        if (pendingItem != null || currentItem != null) {
            if (fadeAlpha == 0) {
                if (pendingItem != null) {
                    pendingItem.release();
                }
                pendingItem = item;
                pendingItem.layout(0, 0, item.getTileWidth(), item.getTileHeight());
            } else {
                pendingItem.release();

                pendingItem = item;
                pendingItem.layout(0, 0, item.getTileWidth(), item.getTileHeight());
            }

            resetFade();
        } else {
            /*
             * 第一次进入壁纸还得设置currentItem，后续的currentItem在场景切换的时候在draw方法里设置
             */
            currentItem = item;
            // The very first layer is shown at once with no fade.
            currentItem.layout(0, 0, item.getTileWidth(), item.getTileHeight());
            listener.onInteractiveChanged(isStatic);
        }
    }

    public Layer getCurrentItem() {
        return currentItem;
    }

    public void clear() {
        if (currentItem != null) {
            currentItem.release();
            currentItem = null;
        }

        if (pendingItem != null) {
            pendingItem.release();
            pendingItem = null;
        }

        // Nulling the bitmap lets a later setItem create a new one.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            mBitmap.recycle();
            mBitmap = null;
        }
    }

    /**
     * Only the current layer is notified of visibility changes; a pending layer is not.
     */
    public void onShown() {
        if (currentItem != null) {
            currentItem.onAcquire();
        }
    }

    public void onHidden() {
        if (currentItem != null) {
            currentItem.onRelease();
        }
    }

    private static final int MSG_RELEASE_CURRENT_ITEM = 2;
}
