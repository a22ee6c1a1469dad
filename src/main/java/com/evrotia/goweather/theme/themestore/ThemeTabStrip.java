/*
 * Wraps a SlidingTabStrip as a row of equal-width text tabs that follow a ViewPager, acting as its
 * page-change listener. setTabs inflates one tab per title. Page callbacks move the strip's
 * indicator and fade the title colors of the current and next tab. Clicks on a tab are reported to
 * an OnTabClickListener with the tab's index in the strip.
 */
package com.evrotia.goweather.theme.themestore;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.theme.ui.SlidingTabStrip;
import com.evrotia.goweather.theme.ui.ViewWrapper;

public class ThemeTabStrip extends ViewWrapper implements ViewPager.OnPageChangeListener {

    private SlidingTabStrip tabStrip;
    /**
     * Last scroll state reported by the pager; onPageSelected uses it to skip color updates while
     * a drag or settle is in progress. Its initial value 0 equals SCROLL_STATE_IDLE.
     */
    private int mScrollState;
    private OnTabClickListener tabClickListener;

    /**
     * Finds the index by scanning the strip's children for the clicked view. Clicks are dropped
     * while no listener is set.
     */
    private final View.OnClickListener tabClickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (tabClickListener != null) {
                for (int i = 0; i < tabStrip.getChildCount(); i++) {
                    if (v == tabStrip.getChildAt(i)) {
                        tabClickListener.onTabClick(v, i);
                        return;
                    }
                }
            }
        }
    };

    public interface OnTabClickListener {
        void onTabClick(View view, int index);
    }

    public ThemeTabStrip() {

    }

    /**
     * Indicator thickness is 5.3 dp converted to pixels: at density 3 it is (int) 15.9 = 15 px. A
     * bottom border alpha of 0 makes the border invisible.
     */
    public ThemeTabStrip(Context context, View rootView) {
        super(context, rootView);

        tabStrip = (SlidingTabStrip) rootView;
        tabStrip.setSelectedIndicatorThickness((int) (5.3f * context.getResources().getDisplayMetrics().density));
        tabStrip.setVerticalDividerVisible(false);
        tabStrip.setSelectedIndicatorColors(Color.WHITE);
        tabStrip.setBottomBorderColorAlpha((byte) 0);
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.tabClickListener = listener;
    }

    /**
     * Each tab gets width 0 and weight 1/n, so n titles share the width equally; with 4 titles
     * each weight is 0.25. Old tabs are removed first, and the final onPageScrolled(0, 0) puts the
     * indicator on the first tab.
     */
    public void setTabs(String... titles) {
        tabStrip.removeAllViews();

        for (String title : titles) {
            TabViewHolder tabView = new TabViewHolder();
            tabView.mTitleView.setText(title);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f / titles.length);
            tabStrip.addView(tabView.getRootView(), layoutParams);
        }

        tabStrip.onPageScrolled(0, 0f);

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        final int tabCount = tabStrip.getChildCount();
        // Ignores positions outside the current tabs, such as callbacks arriving before setTabs
        // has added any.
        if (tabCount == 0 || position < 0 || position >= tabCount) {
            return;
        }

        updateTabColors(position, positionOffset);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        mScrollState = state;
    }

    @Override
    public void onPageSelected(int position) {
        // Only updates when the pager is idle; during scrolling, onPageScrolled already handles
        // the colors.
        if (mScrollState == ViewPager.SCROLL_STATE_IDLE) {
            updateTabColors(position, 0f);
        }
    }

    /**
     * Title alpha runs between 255 and 150. The current tab gets 105*(1-offset)+150 and the next
     * tab gets 105*offset+150. At offset 0.4 the current tab is 213 and the next is 192; at offset
     * 0 they are 255 and 150. Tabs other than these two keep the color they already had.
     */
    private void updateTabColors(int position, float positionOffset) {
        tabStrip.onPageScrolled(position, positionOffset);

        int tabCount = tabStrip.getChildCount();
        if (position >= 0 && position < tabCount) {
            View childView = tabStrip.getChildAt(position);
            TabViewHolder holder = (TabViewHolder) childView.getTag();
            holder.mTitleView.setTextColor(Color.argb((int) (105 * (1 - positionOffset) + 150), 255, 255, 255));
        }

        // Index of the next tab; when the position is already the last tab there is no next one,
        // and it is skipped.
        position = position + 1;
        if (position > 0 && position < tabCount) {
            View childView = tabStrip.getChildAt(position);
            TabViewHolder holder = (TabViewHolder) childView.getTag();
            holder.mTitleView.setTextColor(Color.argb((int) (105 * positionOffset + 150), 255, 255, 255));
        }
    }

    /**
     * Tab view inflated with the strip as parent for layout params but not attached. The holder is
     * stored as the root's tag so updateTabColors can get the title view back from a child. Every
     * tab shares the single click handler.
     */
    private class TabViewHolder extends ViewWrapper {
        TextView mTitleView;
        View newFlagView;

        public TabViewHolder() {
            rootView = LayoutInflater.from(ThemeTabStrip.this.mContext).inflate(R.layout.theme_store_tab_2_title_layout, tabStrip, false);
            rootView.setTag(this);
            rootView.setOnClickListener(tabClickHandler);

            mTitleView = (TextView) findViewById(R.id.title_tv);
            newFlagView = findViewById(R.id.new_flag_iv);
            newFlagView.setVisibility(View.GONE);
        }
    }
}
