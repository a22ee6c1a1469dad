/*
 * Lays out daily forecast items side by side in a horizontally sliding container, one
 * DailyItemView per day, each a fixed share of a given width. bindDailyData computes one
 * temperature range over the whole input list, keeps only the first six days in main mode, then
 * either builds the item row on first use or rebinds the existing children and hides any left
 * over. Every item is drawn against the same maximum and minimum, so column heights compare across
 * days.
 */
package com.evrotia.goweather.function.weather.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evrotia.goweather.function.weather.bean.DailyBean;
import com.evrotia.goweather.ui.HorSlideView;

import java.util.List;

public class DailyContentView extends HorSlideView {
    private Context mContext;
    private List<DailyBean> dailyBeans;
    private int itemsPerScreen = 6;
    /**
     * Single horizontal row holding all item views; it is added to this view on the first bind and
     * reused after that.
     */
    private LinearLayout itemContainer;
    private int currentPage = 5;
    private int itemWidth;
    private Rect bounds;

    public DailyContentView(Context context) {
        this(context, null);
    }

    public DailyContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {

        bounds = new Rect();

        itemContainer = new LinearLayout(mContext);
        itemContainer.setDrawingCacheEnabled(true);
        itemContainer.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        itemContainer.setOrientation(LinearLayout.HORIZONTAL);
    }

    /**
     * mW is split among itemsPerScreen items only on the first bind, and later binds keep that
     * item width. In main mode the list needs at least six entries, or subList throws
     * IndexOutOfBoundsException.
     */
    public void bindDailyData(final List<DailyBean> dailyBeans, int mW, boolean isMain) {
        this.scrollTo(0, 0);
        // The range is taken over the full input list before main mode trims it, so the six days
        // shown are scaled against every day's extremes. An empty list leaves the starting values
        // -10000 and 10000 unchanged.
        double maxTemp = -10000;
        double minTemp = 10000;
        for (DailyBean bean : dailyBeans) {
            maxTemp = Math.max(maxTemp, bean.getHighestTemp());
            minTemp = Math.min(minTemp, bean.getLowestTemp());
        }
        currentPage = 0;
        if (isMain) {
            this.dailyBeans = dailyBeans.subList(0, itemsPerScreen);
        } else {
            this.dailyBeans = dailyBeans;
        }
        if (itemContainer != null && itemContainer.getChildCount() == 0) {
            // For example, a width of 1080 gives six items of 180 px each, and integer division
            // drops any remainder.
            itemWidth = mW / itemsPerScreen;
            for (int i = 0; i < this.dailyBeans.size(); i++) {
                final DailyBean bean = this.dailyBeans.get(i);
                DailyItemView view = new DailyItemView(mContext);
                view.setWidth(itemWidth);
                if (i == this.dailyBeans.size() - 1) {
                    view.setLastItem(true);
                } else {
                    view.setLastItem(false);
                }
                // Index 1 is bound as today, which DailyItemView labels with the today string and
                // paints at full opacity.
                if (i == 1) {
                    view.bindData(maxTemp, minTemp, bean, true);
                } else {
                    view.bindData(maxTemp, minTemp, bean, false);
                }
                itemContainer.addView(view);
            }
            this.addView(itemContainer);
        } else if (itemContainer != null && itemContainer.getChildCount() > 0) {
            // Existing children are reused by position, and a missing one is created with the
            // width from the first bind.
            for (int i = 0; i < this.dailyBeans.size(); i++) {
                final DailyBean bean = this.dailyBeans.get(i);
                DailyItemView view = (DailyItemView) itemContainer.getChildAt(i);
                if (view == null) {
                    view = new DailyItemView(mContext);
                    view.setWidth(itemWidth);
                    itemContainer.addView(view);
                }
                view.setVisibility(View.VISIBLE);
                if (i == this.dailyBeans.size() - 1) {
                    view.setLastItem(true);
                } else {
                    view.setLastItem(false);
                }
                if (i == 1) {
                    view.bindData(maxTemp, minTemp, bean, true);
                } else {
                    view.bindData(maxTemp, minTemp, bean, false);
                }
            }
            // Children past the new list length are hidden rather than removed, so a later, longer
            // list can show them again.
            for (int i = this.dailyBeans.size(); i < itemContainer.getChildCount(); i++) {
                itemContainer.getChildAt(i).setVisibility(View.GONE);
            }
        }
        this.onDataChanged();
    }


    public void onDataChanged() {

    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public void onContentReset() {
    }

}
