/*
 * Shows the online catalogue and the installed themes as two pages of a ViewPager. Both pages get
 * the theme type from the intent. A tab strip and the pager follow each other both ways: a tap on
 * a tab moves the pager, and a swipe updates the tabs. After layout, a posted task asks
 * ThemeStoreManager to refresh the themes and then the cached lists.
 */
package com.evrotia.goweather.theme.themestore;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.theme.fragment.BaseThemeFragmentActivity;

/**
 * Host of the theme lists (ThemeFlagHelper.openMoreThemes): the online catalogue and the
 * installed themes, one tab each.
 */
public class ThemeStoreActivity extends BaseThemeFragmentActivity {
    /**
     * Intent extra for the theme type; when it is absent, onCreate uses 1, which
     * ThemeRepository.loadThemes treats as widget themes.
     */
    public static final String EXTRA_THEME_TYPE = "theme_type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ThemeStoreManager.initSingleton();
        super.onCreate(savedInstanceState);
        int themeType = getIntent().getIntExtra(EXTRA_THEME_TYPE, 1);
        // Inflated without a parent, because the pager adapter attaches each page to its container
        // itself.
        ThemeListOnlineView onlineView = (ThemeListOnlineView) getLayoutInflater()
                .inflate(R.layout.theme_store_online_page, null);
        onlineView.setThemeType(themeType);
        ThemeListLocalView localView = (ThemeListLocalView) getLayoutInflater()
                .inflate(R.layout.theme_store_local_page, null);
        localView.setThemeType(themeType);
        // Both pages are created once here, and the adapter hands out these same instances.
        final View[] pages = {onlineView, localView};

        final ViewPager pager = (ViewPager) findViewById(R.id.theme_store_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page view is also the key object returned by instantiateItem.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The same instance is added each time; destroyItem removes it first, so it never
                // has two parents when it is added again.
                container.addView(pages[position]);
                return pages[position];
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        ThemeTabStrip tabs = new ThemeTabStrip(this, findViewById(R.id.theme_store_tabs));
        tabs.setTabs(getString(R.string.theme_store_tab_online), getString(R.string.theme_store_tab_local));
        tabs.setOnTabClickListener(new ThemeTabStrip.OnTabClickListener() {
            @Override
            public void onTabClick(View view, int index) {
                // A tap on a tab moves the pager to the same index.
                pager.setCurrentItem(index);
            }
        });
        // Registered as a page listener so that swiping also updates the tab strip.
        pager.addOnPageChangeListener(tabs);

        // Runs once the lists are attached and listening.
        pager.post(new Runnable() {
            @Override
            public void run() {
                ThemeStoreManager.refreshThemes();
                ThemeStoreManager.refreshCachedLists();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_theme_store;
    }

    /**
     * Nothing to add: both pages are plain views placed by the pager adapter.
     */
    @Override
    protected void onAddFragments(FragmentTransaction fragmentTransaction) {
    }
}
