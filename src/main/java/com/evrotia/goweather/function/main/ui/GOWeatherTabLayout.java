/*
 * A TabLayout that chooses its tab mode once, on its first measure pass, from the width its tabs
 * actually took. When the enabledFlagTwo flag is on and the config does not force fixed tabs, tabs
 * at least as wide as the screen become scrollable. Otherwise the layout is stretched to its
 * parent's width and the tabs are fixed. Later measures skip the choice.
 */
package com.evrotia.goweather.function.main.ui;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.evrotia.goweather.DebugFlags;
import com.evrotia.goweather.config.AppConfig;

/**
 * 继承自TabLayout的主屏标签布局，实现auto模式。
 *
 */
public class GOWeatherTabLayout extends TabLayout {

    /**
     * Set after the first decision so that the requestLayout below, and every later measure, do
     * not change the mode or layout params again.
     */
    private boolean tabModeApplied = false;

    public GOWeatherTabLayout(Context context) {
        super(context);
    }

    public GOWeatherTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!tabModeApplied) {
            // 标签总宽度不小于屏幕宽度时用滚动模式，否则铺满并用固定模式
            if (DebugFlags.enabledFlagTwo && !AppConfig.getInstance().isTabModeFixed()) {
                // This is read after super.onMeasure, so it is the width the current tabs need.
                // For example, 1100px of tabs on a 1080px-wide screen gives scrollable tabs, and
                // 900px gives fixed, full-width tabs.
                if (getMeasuredWidth() >= getResources().getDisplayMetrics().widthPixels) {
                    setTabMode(TabLayout.MODE_SCROLLABLE);
                } else {
                    ViewGroup.LayoutParams lp = getLayoutParams();
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    setLayoutParams(lp);
                    setTabMode(TabLayout.MODE_FIXED);
                }
            } else {
                ViewGroup.LayoutParams lp = getLayoutParams();
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                setLayoutParams(lp);
                setTabMode(TabLayout.MODE_FIXED);
            }
            tabModeApplied = true;
            // The mode and layout params changed after this pass measured, so another pass is
            // needed for them to take effect.
            requestLayout(); // 立即触发布局，让最终效果立刻刷新
        }
    }

}
