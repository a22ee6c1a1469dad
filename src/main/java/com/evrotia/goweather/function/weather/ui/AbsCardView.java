/*
 * Base class for the weather screen cards. Both constructors inflate the subclass's layout into
 * this RelativeLayout, then call onViewInflated, then initData. These hooks run inside the
 * superclass constructor, before the subclass's own field initializers are applied, so a value
 * assigned in a hook to a field that has an initializer is overwritten afterwards. switchView
 * cross-fades two child views, and style events go to the shared ViewStyleManager.
 */
package com.evrotia.goweather.function.weather.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.function.style.TextStyler;
import com.evrotia.goweather.function.style.ViewStyleManager;

/**
 * 各个模块所需要使用的CardView父类
 */

public abstract class AbsCardView extends RelativeLayout implements TextStyler {

    /**
     * Assigned before inflateLayout, because inflation takes its LayoutInflater from this context.
     */
    protected Context mContext;
    private int layoutId;

    public AbsCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        inflateLayout();
        initData();
    }

    public AbsCardView(Context context) {
        super(context);
        mContext = context;
        inflateLayout();
        initData();
    }

    /**
     * Forwards every styling event to the ViewStyleManager singleton.
     */
    @Override
    public void onViewEvent(View view, int eventCode, boolean isListView) {
        ViewStyleManager.getInstance().applyStyle(view, eventCode, isListView);
    }

    /**
     * Called from both constructors; the subclass's getLayoutId is called here, before the
     * subclass constructor body has run.
     */
    private void inflateLayout() {
        layoutId = getLayoutId();
        LayoutInflater.from(mContext).inflate(layoutId, this);
        onViewInflated();
    }

    public void onViewInflated() {

    }

    public abstract int getLayoutId();

    public abstract void initData();

    /**
     * Plays view_out on fromView. Only when it ends is fromView set to GONE and toView set to
     * VISIBLE and given view_in, so the two views never animate at the same time.
     */
    public void switchView(View toView, View fromView) {
        Animation out_anim = AnimationUtils.loadAnimation(getContext(), R.anim.view_out);
        final Animation in_anim = AnimationUtils.loadAnimation(getContext(), R.anim.view_in);
        final View nextView = toView;
        final View preView = fromView;
        out_anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                preView.setVisibility(View.GONE);
                nextView.setVisibility(View.VISIBLE);
                nextView.startAnimation(in_anim);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        preView.startAnimation(out_anim);
    }

    /**
     * Empty hook that subclasses may override.
     */
    public void onStateChanged(boolean isCurrent) {
    }
}
