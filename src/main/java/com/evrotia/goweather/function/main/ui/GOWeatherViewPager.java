/*
 * A ViewPager for the main weather pages, plus the types that feed it and coordinate with it.
 * PageAdapter serves a list of PageEntry pairs (a title resource and a fragment) and finds a
 * fragment's position by identity, so notifyDataSetChanged can keep or drop pages. Scrollable lets
 * a child view claim a horizontal drag before the pager changes page. PageVisibilityListener is
 * the pair of callbacks the hosting screen calls on pages as scrolling settles. Touch handling
 * wraps the superclass calls to swallow IllegalArgumentException.
 */
package com.evrotia.goweather.function.main.ui;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.evrotia.goweather.ui.BaseFragment;

import java.util.ArrayList;

/**
 * 天气主界面页面容器。
 *
 */
public class GOWeatherViewPager extends ViewPager {

    /**
     * 表示可以左右滚动的对象，左右滑动切换视图时会通过这个接口判断当前可否继续滚动
     *
     */
    public static interface Scrollable {
        /**
         * 返回当前视图是否可以沿某个方向做滑动
         *
         * @param direction
         *            手指触屏移动的x轴方向
         * @return true表示可以滑动，false表示已经没法继续往direction方向滑
         */
        boolean canScrollInDirection(int direction);
    }

    /**
     * 可能会显示/隐藏的对象。在主界面Tab之间滚动过程中，这些事件会依次被触发。
     *
     */
    public static interface PageVisibilityListener {
        void onPageShown();

        void onPageHidden();
    }

    public static class PageEntry {
        int titleResId;
        BaseFragment fragment;

        PageEntry(int titleResId, BaseFragment fragment) {
            this.titleResId = titleResId;
            this.fragment = fragment;
        }
    }

    public static class PageAdapter extends FragmentPagerAdapter {
        private Context mContext;
        /**
         * The caller's list is stored by reference, not copied, so changes the caller makes to it
         * show up after notifyDataSetChanged.
         */
        private ArrayList<PageEntry> pageEntries;

        public PageAdapter(Context context, FragmentManager fm, ArrayList<PageEntry> entries) {
            super(fm);
            mContext = context;
            this.pageEntries = entries;
        }

        public BaseFragment getPageFragment(int position) {
            return pageEntries.get(position).fragment;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the fragment already stored in the entry instead of creating one, so each
            // position maps to the single instance the caller made.
            return getPageFragment(position);
        }

        @Override
        public int getItemPosition(Object object) {
            BaseFragment fragment = (BaseFragment) object;
            // Matches by reference. The index found lets the pager keep the fragment, at its new
            // position if entries were reordered.
            for (int i = 0; i < pageEntries.size(); i++) {
                if (pageEntries.get(i).fragment == fragment) {
                    return i;
                }
            }

            // POSITION_NONE tells the pager to remove that fragment's page.
            return POSITION_NONE; // fragment已经被移除了
        }

        @Override
        public int getCount() {
            return pageEntries.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The title is resolved from the stored context on each call, so it follows the
            // current locale's strings.
            return mContext.getString(pageEntries.get(position).titleResId);
        }
    }

    public GOWeatherViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // Any nested ViewPager other than this one is reported as scrollable. The inner pager then
        // gets the drag, and this pager does not change page.
        if (v != this && (v instanceof ViewPager)) {
            // 内层ViewPager优先滚动
            return true;
        }

        // dx is passed as the direction. A Scrollable child that can still move that way keeps the
        // gesture.
        if (v instanceof Scrollable && ((Scrollable) v).canScrollInDirection(dx)) {
            return true;
        }
        return super.canScroll(v, checkV, dx, x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // 捕获 IllegalArgumentException
        boolean returnValue = false;
        // If the superclass throws IllegalArgumentException while handling the touch, it is
        // printed and the event is reported as unhandled instead of crashing.
        try {
            returnValue = super.onTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            returnValue = false;
        }
        return returnValue;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean returnValue = false;
        try {
            returnValue = super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            returnValue = false;
        }
        return returnValue;
    }
}
