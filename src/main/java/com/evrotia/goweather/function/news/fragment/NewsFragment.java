/*
 * Hosts a strip of five news tabs and swaps the matching child news fragment into one frame when a
 * tab is tapped. All five tab fragments are built once in the constructor, in the same order as
 * the tab views bound in initViews. One index from 0 to 4 therefore ties together a tab view, its
 * page in tabPages, the stored last-selected value and the channel a pull refreshes. The first
 * data load taps the hot tab in code, which runs onClick to record the index, report the tap and
 * show the first fragment. The presenter relabels the tabs through showNews and answers refreshes
 * through showNewsPage or showError, both of which clear the stored load-more flag.
 */
package com.evrotia.goweather.function.news.fragment;

import android.annotation.TargetApi;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.AppContext;
import com.evrotia.goweather.event.BackgroundEvent;
import com.evrotia.goweather.event.DialogEvent;
import com.evrotia.goweather.function.main.ui.GOWeatherViewPager;
import com.evrotia.goweather.function.main.ui.WeatherMainFragment;
import com.evrotia.goweather.function.news.model.NewsChannel;
import com.evrotia.goweather.function.news.model.NewsTabClass;
import com.evrotia.goweather.function.news.model.NewsTabInstance;
import com.evrotia.goweather.function.news.presenter.NewsPresenter;
import com.evrotia.goweather.function.news.ui.NewsView;
import com.evrotia.goweather.function.weather.ui.refresh.PullToRefreshBase;
import com.evrotia.goweather.function.weather.ui.refresh.ZScrollView;
import com.evrotia.goweather.presenter.BasePresenter;
import com.evrotia.goweather.permission.PermissionManager;
import com.evrotia.goweather.pref.PrefManager;
import com.evrotia.goweather.statistics.StatisticsManager2;
import com.evrotia.goweather.ui.HorSlideView;
import com.evrotia.goweather.ui.mvp.PresenterFragment;
import com.evrotia.goweather.util.NetworkUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends PresenterFragment implements View.OnClickListener, GOWeatherViewPager.PageVisibilityListener, NewsView, PullToRefreshBase.OnRefreshListener,
		ZScrollView.ZScrollViewListener {
	private HorSlideView horSlideView;
	private TextView hotTab, scienceTab, spaceTab, natureTab, environmentTab;

	/**
	 * Tab definitions in display order, each pairing a title string resource with the fragment
	 * class to build for that tab.
	 */
	private List<NewsTabClass> tabItems;
	/**
	 * One built fragment per tab definition, indexed the same way as tabViews.
	 */
	List<NewsTabInstance> tabPages;
	/**
	 * Fragment now shown in the frame; it stays null until the first tab is selected, which makes
	 * switchFragment add rather than hide.
	 */
	private NewsBaseFragment currentFragment;
	private FragmentManager fragmentManager;
	/**
	 * Tab view selected last; a second tap on it is ignored by onClick.
	 */
	private View selectedTabView;
	private int selectedTabIndex = 0;

	private boolean isTabLoaded = false;

	/**
	 * Filled by initViews in the order hot, science, space, nature, environment; showNews and
	 * updateTabSelection depend on that order.
	 */
	private List<TextView> tabViews = new ArrayList<TextView>();
	private boolean isLoadingMore = false;
	private boolean isRefreshing = false;

	/**
	 * Because the tab fragments are built here, each NewsFragment owns one fragment per tab for
	 * its whole life and reuses it on every switch.
	 */
	public NewsFragment() {
		initTabs();
	}

	private void initTabs() {
		if (tabItems == null) {
			tabItems = new ArrayList<NewsTabClass>();
		}
		// The list is new at this point, so each add at an explicit index simply appends in order.
		tabItems.add(0, new NewsTabClass(R.string.weather_news_tab_hot, NewsChannel0Fragment.class));
		tabItems.add(1, new NewsTabClass(R.string.weather_news_tab_science, ScienceNewsFragment.class));
		tabItems.add(2, new NewsTabClass(R.string.weather_news_tab_space, SpaceNewsFragment.class));
		tabItems.add(3, new NewsTabClass(R.string.weather_news_tab_nature, NewsChannel3Fragment.class));
		tabItems.add(4, new NewsTabClass(R.string.weather_news_tab_environment, NewsChannel4Fragment.class));
		tabPages = createTabPages(tabItems);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.weather_news_fragment, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		// The views are bound first, as the lazy load in super may run at once.
		initViews(view);
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	protected BackgroundEvent getEventMessage() {
		return null;
	}

	/**
	 * Marks a refresh in progress. Depending on the permission check, it either turns off the
	 * presenter's auto refresh or queues a pending feature with the permission manager. It then
	 * taps the hot tab in code: on the first load this adds the first fragment, but if the hot tab
	 * is already selected, onClick returns without doing anything.
	 */
	@Override
	protected void loadData() {
		isRefreshing = true;
		if (PermissionManager.getInstance().isPermissionGranted(2)) {
			((NewsPresenter) presenter).setAutoRefresh(false);
		} else {
			PermissionManager.getInstance().addPendingFeature(15);
		}
		hotTab.performClick();
	}

	protected BasePresenter buildPresenter() {
		return createPresenter();
	}

	protected NewsPresenter createPresenter() {
		return new NewsPresenter();
	}

	private void initViews(View view) {
		horSlideView = (HorSlideView) view.findViewById(R.id.weather_news_horslide_view);
		hotTab = (TextView) view.findViewById(R.id.news_type_hot);
		scienceTab = (TextView) view.findViewById(R.id.news_type_science);
		spaceTab = (TextView) view.findViewById(R.id.news_type_space);
		natureTab = (TextView) view.findViewById(R.id.news_type_nature);
		environmentTab = (TextView) view.findViewById(R.id.news_type_environment);
		// The child fragment manager of android.app.Fragment exists only from API 17, so older
		// systems fall back to the parent's manager and the tab fragments then sit beside this
		// one.
		if (Build.VERSION.SDK_INT >= 17) {
			fragmentManager = getChildFragmentManager();
		} else {
			fragmentManager = getFragmentManager();
		}

		hotTab.setText(AppContext.getContext().getString(R.string.weather_news_tab_hot));
		scienceTab.setText(AppContext.getContext().getString(R.string.weather_news_tab_science));
		spaceTab.setText(AppContext.getContext().getString(R.string.weather_news_tab_space));
		natureTab.setText(AppContext.getContext().getString(R.string.weather_news_tab_nature));
		environmentTab.setText(AppContext.getContext().getString(R.string.weather_news_tab_environment));

		hotTab.setOnClickListener(this);
		scienceTab.setOnClickListener(this);
		spaceTab.setOnClickListener(this);
		natureTab.setOnClickListener(this);
		environmentTab.setOnClickListener(this);

		// Clearing first keeps the list at exactly five entries when views are bound again after
		// the view is recreated.
		tabViews.clear();
		tabViews.add(0, hotTab);
		tabViews.add(1, scienceTab);
		tabViews.add(2, spaceTab);
		tabViews.add(3, natureTab);
		tabViews.add(4, environmentTab);
	}

	/**
	 * Consumes the back press: instead of leaving, it posts a dialog event asking the main screen
	 * to scroll smoothly to its current-weather tab.
	 */
	@Override
	public boolean onBackPressed() {
		DialogEvent dialogEvent = new DialogEvent();
		dialogEvent.type = 1;
		dialogEvent.mPosition = WeatherMainFragment.TAB_CURRENT;
		dialogEvent.smoothScroll = true;
		EventBus.getDefault().post(dialogEvent);
		return true;
	}

	@Override
	public boolean isHideOnSwitch() {
		return false;
	}

	@Override
	public int getContainerId() {
		return 0;
	}

	/**
	 * Builds each tab's fragment through its class's no-argument constructor. A class that fails
	 * to instantiate is left out after its stack trace is printed, and the rest keep their order.
	 */
	private List<NewsTabInstance> createTabPages(List<NewsTabClass> items) {
		List<NewsTabInstance> pages = new ArrayList<NewsTabInstance>();
		for (int i = 0; i < items.size(); i++) {
			NewsTabClass tabItem = items.get(i);
			NewsBaseFragment fragment = null;
			try {
				fragment = (NewsBaseFragment) tabItem.getFragmentClass().newInstance();
				NewsTabInstance tabPage = new NewsTabInstance(tabItem.getTabId(), fragment);
				pages.add(tabPage);
			} catch (java.lang.InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
		return pages;
	}

	@Override
	public void onPageShown() {
	}

	@Override
	public void onPageHidden() {
	}

	@Override
	public void onPullToRefresh(PullToRefreshBase refreshView) {

		// Without a network the user sees a toast and gets the same cleanup as a failed load, and
		// no request is sent.
		if (!NetworkUtils.isNetworkOK(mActivity.getApplicationContext())) {
			Toast.makeText(mActivity, R.string.network_error, Toast.LENGTH_LONG).show();
			showError();
			return;
		}
		// Otherwise the channel at the last saved tab index is refreshed, so a pull always reloads
		// the tab the user chose last.
		isLoadingMore = true;
		((NewsPresenter) presenter).refreshChannel(loadLastSelectedTab());

	}

	/**
	 * The whole update is dropped unless exactly one channel arrives per tab view. Within it, a
	 * null or unnamed channel or an unknown id leaves its tab's label unchanged.
	 */
	@Override
	public void showNews(List<NewsChannel> channels, boolean isLoadMore) {
		if (null == channels || channels.size() != tabViews.size()) {
			return;
		}
		// Channel ids map to the tab positions in order
		for (int i = 0; i < channels.size(); i++) {
			NewsChannel channel = channels.get(i);
			if (null == channel || TextUtils.isEmpty(channel.getName()))
				continue;
			int id = channel.getId();
			String name = channel.getName();
			// Example: a channel with id 5830 and name "Space" sets the text of tabViews index 2;
			// ids 5828 to 5832 cover indices 0 to 4.
			switch (id) {
				case 5828:
					tabViews.get(0).setText(name);
					break;
				case 5829:
					tabViews.get(1).setText(name);
					break;
				case 5830:
					tabViews.get(2).setText(name);
					break;
				case 5831:
					tabViews.get(3).setText(name);
					break;
				case 5832:
					tabViews.get(4).setText(name);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * The page itself is shown by the tab fragment. Here only the load-more state is reset, both
	 * in memory and in preferences, so a later loadMore in a tab can set it again.
	 */
	@Override
	public void showNewsPage(List<NewsChannel.NewsItem> list, boolean isLoadMore, int channelIndex) {
		isLoadingMore = false;
		PrefManager.getInstance().putBoolean("key_is_load_more", false).commit();
	}

	@Override
	public void showError() {
		isLoadingMore = false;
		PrefManager.getInstance().putBoolean("key_is_load_more", false).commit();
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	@Override
	public void onClick(View view) {
		NewsBaseFragment fragment;
		// Tapping the tab that is already selected returns early, so its fragment is not switched
		// again and the tap is not counted twice.
		if (view.equals(selectedTabView)) {
			return;
		}
		// Each case runs the same steps for its index: highlight the tab, store the index, switch
		// the frame to that tab's fragment and report the tap. The reported value is one higher
		// than the index (index 2, space, reports "3"), and selectedTabView is set last.
		switch (view.getId()) {
			case R.id.news_type_hot:
				updateTabSelection(view);
				saveLastSelectedTab(0);
				selectedTabIndex = 0;
				fragment = (NewsBaseFragment) tabPages.get(0).getFragment();
				switchFragment(currentFragment, fragment);
				trackSubTabClick("1");
				selectedTabView = view;
				break;
			case R.id.news_type_science:
				updateTabSelection(view);
				saveLastSelectedTab(1);
				selectedTabIndex = 1;
				fragment = (NewsBaseFragment) tabPages.get(1).getFragment();
				switchFragment(currentFragment, fragment);
				trackSubTabClick("2");
				selectedTabView = view;
				break;
			case R.id.news_type_space:
				updateTabSelection(view);
				saveLastSelectedTab(2);
				selectedTabIndex = 2;
				fragment = (NewsBaseFragment) tabPages.get(2).getFragment();
				switchFragment(currentFragment, fragment);
				trackSubTabClick("3");
				selectedTabView = view;
				break;
			case R.id.news_type_nature:
				updateTabSelection(view);
				saveLastSelectedTab(3);
				selectedTabIndex = 3;
				fragment = (NewsBaseFragment) tabPages.get(3).getFragment();
				switchFragment(currentFragment, fragment);
				trackSubTabClick("4");
				selectedTabView = view;
				break;
			case R.id.news_type_environment:
				updateTabSelection(view);
				saveLastSelectedTab(4);
				selectedTabIndex = 4;
				fragment = (NewsBaseFragment) tabPages.get(4).getFragment();
				switchFragment(currentFragment, fragment);
				trackSubTabClick("5");
				selectedTabView = view;
				break;
			default:
				break;
		}
	}

	/**
	 * Resets all five tabs to the unselected background and text color before highlighting the
	 * tapped one, so exactly one tab looks selected. The view passed in must be one of the tab
	 * TextViews.
	 */
	private void updateTabSelection(View view) {
		for (TextView textView : tabViews) {
			textView.setBackgroundDrawable(AppContext.getContext().getResources().getDrawable(R.drawable.news_tablayout_unselected_bg));
			textView.setTextColor(AppContext.getContext().getResources().getColor(R.color.text_color_news_tab_selected_false));
		}
		TextView textView = (TextView) view;
		textView.setBackgroundDrawable(AppContext.getContext().getResources().getDrawable(R.drawable.news_tablayout_selected_bg));
		textView.setTextColor(AppContext.getContext().getResources().getColor(R.color.text_color_news_tab_selected_true));
	}

	private void saveLastSelectedTab(int index) {
		PrefManager.getInstance().putInt("key_news_tab_last_selected", index).commit();
	}

	/**
	 * Reads the stored index back. A missing value, or any value outside 0 to 4, yields 0, the hot
	 * tab.
	 */
	private int loadLastSelectedTab() {
		int index = PrefManager.getInstance().getInt("key_news_tab_last_selected", 0);
		int result = 0;
		switch (index) {
			case 0:
				result = 0;
				break;
			case 1:
				result = 1;
				break;
			case 2:
				result = 2;
				break;
			case 3:
				result = 3;
				break;
			case 4:
				result = 4;
				break;
		}
		return result;
	}

	@Override
	public void onScrollChanged(ZScrollView scrollView, int l, int t, int oldl, int oldt) {
	}

	/**
	 * @param from     Currently displayed fragment
	 * @param to       Fragment to be displayed
	 */
	public void switchFragment(NewsBaseFragment from, NewsBaseFragment to) {
		// Uses one transaction. With no current fragment, the target is added, or shown if already
		// added, and from becomes to so the second block is skipped. Otherwise the old fragment is
		// hidden and the new one added or shown, which keeps every tab fragment alive with its
		// state. Passing the same non-null fragment for both commits nothing.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if (from == null) {
			currentFragment = to;
			if (!to.isAdded()) {
				transaction.add(R.id.weather_news_frame_layout, to).commit();
				from = to;
			} else {
				transaction.show(to).commit();
				from = to;
			}
		}
		if (from != to) {
			if (!to.isAdded()) {
				transaction.hide(from).add(R.id.weather_news_frame_layout, to).commit();
			} else {
				transaction.hide(from).show(to).commit();
			}
			currentFragment = to;
		}
	}

	/**
	 * Each time this page becomes visible to the user, a main-tab statistic is uploaded.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			StatisticsManager2.uploadStatistics(AppContext.getContext(), "ent_main_tab", "", "", "6");
		}
	}

	private void trackSubTabClick(String subTab) {
		StatisticsManager2.uploadStatistics(AppContext.getContext(), "news_subtab_click", "", "", subTab);
	}
}
