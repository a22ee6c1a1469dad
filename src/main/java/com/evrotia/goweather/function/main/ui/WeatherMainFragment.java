/*
 * The main weather screen: a tab bar over a GOWeatherViewPager whose pages are built from the tabs
 * list, plus a location header, a sidebar button and startup prompts. The constructor fills tabs,
 * and onCreateView instantiates each page, attaches the adapter and posts the initial page state.
 * onViewCreated and onResume may show the rating, VIP and location dialogs, each guarded by
 * preferences. Page changes post a BackgroundEvent (1 for the current-weather tab, 0 otherwise)
 * and a DialogEvent through EventBus. When scrolling settles, the previous page is told it is
 * hidden and the new one that it is shown. Listeners registered in onActivityCreated are removed
 * in onDestroy.
 */
package com.evrotia.goweather.function.main.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.AppContext;
import com.evrotia.goweather.DebugFlags;
import com.evrotia.goweather.config.AppConfig;
import com.evrotia.goweather.event.BackgroundEvent;
import com.evrotia.goweather.event.DialogEvent;
import com.evrotia.goweather.function.config.ConfigManager;
import com.evrotia.goweather.function.location.model.LocationBean;
import com.evrotia.goweather.function.location.module.LocationManager2;
import com.evrotia.goweather.function.location.ui.LocationPopup;
import com.evrotia.goweather.function.map.view.WeatherMapFragment;
import com.evrotia.goweather.function.news.fragment.NewsFragment;
import com.evrotia.goweather.function.sidebar.ui.SidebarFragment;
import com.evrotia.goweather.function.weather.ui.CurrentWeatherFragment;
import com.evrotia.goweather.function.weather.ui.ForecastFragment;
import com.evrotia.goweather.pref.PrefManager;
import com.evrotia.goweather.statistics.StatisticsManager2;
import com.evrotia.goweather.statistics.StatsUtils;
import com.evrotia.goweather.thread.ThreadExecutorProxy;
import com.evrotia.goweather.ui.BaseFragment;
import com.evrotia.goweather.ui.SidebarIcon;
import com.evrotia.goweather.ui.godialog.LocationAskDialog;
import com.evrotia.goweather.util.IconUtils;
import com.evrotia.goweather.util.Logger;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 天气主界面，管理多个天气主屏，同一时间只显示其中一个天气主屏。
 *
 */
public class WeatherMainFragment extends BaseFragment implements ViewPager.OnPageChangeListener,
        View.OnClickListener,
        ConfigManager.ConnectivityListener, LocationManager2.LocationObserver {

    /**
     * These tab indexes point into tabs and the pager. They are static and not final, and initTabs
     * lowers TAB_NEWS to 2 when the radar tab is off, which affects every later reader.
     */
    public static int TAB_CURRENT = 0;
    public static int TAB_FORECAST = TAB_CURRENT + 1;
    public static int  TAB_RADAR = TAB_FORECAST + 1;
    public static int TAB_NEWS = TAB_RADAR + 1;

    private SidebarIcon sidebarIcon;
    private TabLayout tabLayout;
    private GOWeatherViewPager viewPager;
    private GOWeatherViewPager.PageAdapter pagerAdapter;
    private ArrayList<TabInfo> tabs; // 天气主屏标题ID及Fragment类，用来在初始化时设置TabLayout
    private ViewGroup locationMenu;
    private ImageView autoLocationIcon;
    private TextView cityNameText;

    /**
     * 表示当前显示的页面，当滚动Tab停止时，依赖PageVisibilityListener通知WeatherMainFragment内
     * 实现该接口的子Fragment什么时候显示或隐藏。
     */
    private GOWeatherViewPager.PageVisibilityListener lastVisiblePage;
    /**
     * Each of these event objects is reused for every post, with its fields changed before
     * posting, so a subscriber that keeps a reference sees later values.
     */
    private BackgroundEvent pageStateEvent = new BackgroundEvent();
    private DialogEvent pageSwitchEvent = new DialogEvent();
    /**
     * This is static, so only the first onResume of any instance resets the tab bar's scroll.
     */
    private static boolean firstResume = true;

    public WeatherMainFragment() {
        // Logs the current stack trace under the "Test" tag, which shows who constructed the
        // fragment.
        Logger.i("Test", Log.getStackTraceString(new RuntimeException()));

        initTabs();
    }

    /**
     * add(index, ...) inserts, so the order must follow the indexes: current 0, forecast 1, radar
     * 2 when enabledFlagTwo is on, news 3. With the flag off, TAB_NEWS becomes 2 and news is added
     * to a list of size 2. Without that reset, add at 3 on a size-2 list would throw
     * IndexOutOfBoundsException.
     */
    private void initTabs() {
        if (tabs == null) {
            tabs = new ArrayList<TabInfo>();
        }
        tabs.add(TAB_CURRENT,
                new TabInfo(R.string.weather_info_tab_current, CurrentWeatherFragment.class));
        tabs.add(TAB_FORECAST,
                new TabInfo(R.string.weather_info_tab_forecast, ForecastFragment.class));

        if (DebugFlags.enabledFlagTwo) {
            tabs.add(TAB_RADAR,
                    new TabInfo(R.string.map_tab_name_radar, WeatherMapFragment.class));
        } else {
            TAB_NEWS = TAB_FORECAST + 1;
        }
        tabs.add(TAB_NEWS, new TabInfo(R.string.weather_info_tab_news, NewsFragment.class));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // These three registrations are undone in onDestroy. EventBus throws if the same
        // subscriber registers twice, so the two must stay paired.
        ConfigManager.getInstance().addListener(this);
        LocationManager2.getInstance().addListener(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.weather_main, container, false);
        sidebarIcon = (SidebarIcon) view.findViewById(R.id.sidebar_icon);
        sidebarIcon.setOnClickListener(this);

        tabLayout = (TabLayout) view.findViewById(R.id.weather_info_tab_bar);
        if (DebugFlags.enabledFlagTwo && !AppConfig.getInstance().isTabModeFixed()) {
            if (tabLayout.getMeasuredWidth() > getResources().getDisplayMetrics().widthPixels) {
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            } else {
                tabLayout.setTabMode(TabLayout.MODE_FIXED);
            }
        } else {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
        }

        viewPager = (GOWeatherViewPager) view.findViewById(R.id.weather_info_pager);
        locationMenu = (ViewGroup) view.findViewById(R.id.location_menu);
        locationMenu.setOnClickListener(this);
        autoLocationIcon = (ImageView) locationMenu.findViewById(R.id.img_auto_location);
        cityNameText = (TextView) locationMenu.findViewById(R.id.txt_city_name);
        // The header starts from the selected location. If it is null, the layout defaults stay
        // until onLocationUpdated or onAutoLocationApplied arrives.
        LocationBean curLocation = LocationManager2.getInstance().getSelectedLocation();
        if (curLocation != null) {
            autoLocationIcon.setVisibility(curLocation.isAuto() ? View.VISIBLE : View.INVISIBLE);
            cityNameText.setText(curLocation.getLocalizedName());
        }

        tabLayout.setupWithViewPager(viewPager);

        // 初始化天气主屏对象
        ArrayList<GOWeatherViewPager.PageEntry> pages = new ArrayList<GOWeatherViewPager.PageEntry>(tabs.size());
        // A page class that cannot be instantiated is printed and skipped, which leaves pages
        // shorter than tabs and shifts the later positions.
        for (int i = 0; i < tabs.size(); i++) {
            TabInfo info = tabs.get(i);
            try {
                BaseFragment fragment = info.fragmentClass.newInstance();
                pages.add(new GOWeatherViewPager.PageEntry(info.titleResId, fragment));
            } catch (java.lang.InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        // The pages are child fragments, so this screen stays the activity's current fragment and
        // hands the back key to the page in front.
        pagerAdapter = new GOWeatherViewPager.PageAdapter(mActivity.getApplicationContext(), getChildFragmentManager(), pages);
        // The limit equals the page count, so every page stays alive while off screen. The
        // visibility callbacks below rely on those fragments.
        viewPager.setOffscreenPageLimit(pages.size());
        viewPager.addOnPageChangeListener(this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(TAB_CURRENT);

        // The first page comes up without a page change, so its state is posted here. The value 1
        // marks the current-weather tab as in front.
        pageStateEvent.what = 1;
        EventBus.getDefault().post(pageStateEvent);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // false means this is not an internet reload, so a pending type-4 rating prompt may show.
        maybeShowRatingDialog(false);
        maybeShowVipDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ConfigManager.getInstance().removeListener(this);
        LocationManager2.getInstance().removeListener(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onBackPressed() {
        // On the first back press for app type 2, the Facebook dialog is shown once and the key is
        // consumed. Later presses go to the front page, and its result is returned.
        boolean handled = true;
        if (!PrefManager.getInstance().getBoolean("show_facebook_dialog_on_back_press", false)
                && IconUtils.getAppType() == 2) {
            new FacebookDialog(mActivity).showDialog();
            PrefManager.getInstance().putBoolean("show_facebook_dialog_on_back_press", true).apply();
        } else {
            // The pager's current item indexes the adapter directly, which assumes every tab
            // produced a page.
            handled = pagerAdapter.getPageFragment(viewPager.getCurrentItem()).onBackPressed();
        }
        return handled;
    }

    /**
     * OnPageChangeListener接口
     */

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        Logger.i("Test", "onPageScrolled - position: " + position + " positionOffset: "
                + positionOffset + " positionOffsetPixels: " + positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        Logger.i("Test", "onPageSelected - position: " + position);
        // For example, position 0 posts what 1, and positions 1 to 3 post what 0.
        if (position == TAB_CURRENT) {
            pageStateEvent.what = 1;
        } else {
            pageStateEvent.what = 0;
        }

        EventBus.getDefault().post(pageStateEvent);

        // The outgoing event uses type 0, and onPageEvent here reacts only to type 1, so this
        // fragment's own broadcast does not loop back into setCurrentItem.
        pageSwitchEvent.type = 0;
        pageSwitchEvent.mPosition = position;
        EventBus.getDefault().post(pageSwitchEvent);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        Logger.i("Test", "onPageScrollStateChanged - state: " + state);
        // The callbacks fire only when scrolling goes idle, so partial drags do not toggle pages.
        // The cast requires every page fragment to implement PageVisibilityListener, or it throws
        // ClassCastException.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            if (lastVisiblePage != null) {
                lastVisiblePage.onPageHidden();
            }

            // If the same page settles again, it is first hidden and then shown again.
            lastVisiblePage = (GOWeatherViewPager.PageVisibilityListener) pagerAdapter.getPageFragment(viewPager.getCurrentItem());
            lastVisiblePage.onPageShown();

        }

    }

    @Override
    public void onLocationAdded(LocationBean bean) {

    }

    @Override
    public void onLocationRemoved(LocationBean bean) {

    }

    @Override
    public void onLocationUpdated(LocationBean bean) {
        updateLocationView(bean);
    }

    @Override
    public void onAutoLocationApplied(LocationBean bean) {
        updateLocationView(bean);
    }

    @Override
    public void onLocationsFailed() {

    }

    @Override
    public void onKeyChanged(String oldKey, String newKey) {

    }

    @Override
    public void onKeyLookupFailed(String key) {

    }

    private void updateLocationView(final LocationBean bean) {
        // A null cityNameText means the view is not created yet. Changes to locations that are not
        // selected are ignored.
        if (cityNameText == null || !bean.isSelected()) {
            return;
        }

        // The header is updated through the main thread, whatever thread delivered the location
        // callback.
        ThreadExecutorProxy.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                autoLocationIcon.setVisibility(bean.isAuto() ? View.VISIBLE : View.INVISIBLE);
                cityNameText.setText(bean.getLocalizedName());
            }
        });
    }

    @Subscribe
    public void onPageEvent(DialogEvent event) {
        switch (event.type) {
            case 1:
                // Only type 1 events move the pager, and the event carries both the target
                // position and whether to animate.
                viewPager.setCurrentItem(event.mPosition, event.smoothScroll);
                Logger.i("pzh", "GOWeatherMainFragment onPageEvent");
                break;
            default:
                break;
        }
    }

    @Override
    public void onDataChanged() {
        // Positions are recomputed through getItemPosition, so fragments still in the list keep
        // their pages.
        pagerAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean isHideOnSwitch() {
        return true;
    }

    @Override
    public int getContainerId() {
        return R.id.main_layout;
    }

    /**
     * View.OnClickListener接口
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sidebar_icon:
                openFragment(SidebarFragment.class, true);
                StatisticsManager2.uploadOperation(mActivity, "ent_fun", "", "1");
                break;
            case R.id.location_menu:
                // 弹出LocationPopup
                LocationPopup popup = new LocationPopup(getActivity());
                popup.showAt(locationMenu, 0, 0);
                break;

        }
    }

    @Override
    protected int[] getEnterExitAnimations() {
        return new int[]{R.animator.main_fragment_enter, R.animator.sidebar_fragment_exit, 0, 0};
    }

    /**
     * Returns null until the pager exists. Otherwise it updates the shared pageStateEvent to 1 for
     * the current-weather tab or 0 for any other tab, and returns that same object.
     */
    @Override
    protected BackgroundEvent getEventMessage() {
        BackgroundEvent eventMessageToReturn;

        if (viewPager == null) {
            eventMessageToReturn = null;
        } else {
            if (viewPager.getCurrentItem() != TAB_CURRENT) {
                pageStateEvent.what = 0;
            } else {
                pageStateEvent.what = 1;
            }
            eventMessageToReturn = pageStateEvent;
        }

        return eventMessageToReturn;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (firstResume) {
            // Resets the tab bar to its left edge on the first resume only.
            tabLayout.scrollTo(0, 0); // 把TabLayout归零到最左边
            firstResume = false;
        }
        // The page state is posted only while this fragment is visible.
        publishPageState();

        maybeShowLocationDialog();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void publishPageState() {
        if (!isHidden()) {
            BackgroundEvent event = getEventMessage();
            if (event != null) {
                EventBus.getDefault().post(event);
            }
        }
    }

    private void maybeShowVipDialog() {
        // The VIP offer shows only for app type 2 users who are not VIP and have not seen it. The
        // flag is written before showing, so later creations skip it.
        if (!AppConfig.getInstance().isVipUser() && IconUtils.getAppType() == 2
                && !PrefManager.getInstance().getBoolean("key_is_auto_showed_vip_buying", false)) {
            PrefManager.getInstance().putBoolean("key_is_auto_showed_vip_buying", true).apply();
            new VipBillingDialog(R.style.custom_dialog, getActivity()).show();
        }
    }

    /**
     * A pending type-4 prompt, stored when type 3 was declined, takes priority and is cleared once
     * shown, except on an internet reload. Otherwise, app type 3 gets the first prompt once,
     * guarded by key_open_dialog_boolean.
     */
    private void maybeShowRatingDialog(boolean internetReload) {
        boolean fourthRatingFlag = PrefManager.getInstance().getBoolean("home_score_dialog_next", false);
        RatingDialogHelper ratingDialogHelper = new RatingDialogHelper(mActivity);
        if (fourthRatingFlag && !internetReload) {
            ratingDialogHelper.showRatingDialog(4, R.string.fourth_dialog_title, R.string.fourth_dialog_yes, R.string.fourth_dialog_no);
            PrefManager.getInstance().putBoolean("home_score_dialog_next", false).apply();
        } else if (IconUtils.getAppType() == 3
                && !PrefManager.getInstance().getBoolean("key_open_dialog_boolean", false)) {
            ratingDialogHelper.showRatingDialog(1, R.string.first_dialog_title, R.string.first_dialog_yes, R.string.first_dialog_no);
            PrefManager.getInstance().putBoolean("key_open_dialog_boolean", true).apply();
        }
    }

    private void maybeShowLocationDialog() {
        // All four checks must pass: both preference flags default to true, and the current
        // location must exist and have a non-empty name. The first flag is cleared before showing,
        // so later resumes skip the dialog unless it is set again.
        if (PrefManager.getInstance().getBoolean("show_bottom_location_dialogs", true)
                && LocationManager2.getInstance().getCurrentLocation() != null
                && !TextUtils.isEmpty(LocationManager2.getInstance().getCurrentLocation().getLocalizedName())
                && PrefManager.getInstance().getBoolean("show_location_bottom_dialog_for_old_user", true)) {
            PrefManager.getInstance().putBoolean("show_bottom_location_dialogs", false).apply();
            LocationAskDialog.Builder builder = new LocationAskDialog.Builder(mActivity);
            builder.setCityName(LocationManager2.getInstance().getCurrentLocation().getLocalizedName());
            builder.build().show();
            StatsUtils.logEvent(AppContext.getContext(), "auto_get_gps_f000", "");
        }
    }

    /**
     * Pairs a tab title resource with the page class instantiated for it in onCreateView.
     */
    private static class TabInfo {

        int titleResId;
        Class<? extends BaseFragment> fragmentClass;

        TabInfo(int title, Class<? extends BaseFragment> klass) {
            this.titleResId = title;
            this.fragmentClass = klass;
        }

    }

}
