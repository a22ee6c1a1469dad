/*
 * Shows the online store themes for one widget type and switches the screen between loading,
 * network-error, list and no-data states. On activity creation it either shows themes that are
 * already loaded or asks ThemeStoreManager to refresh. The result then arrives through the
 * listener registered in onViewCreated, which also rebuilds the list data after download, install
 * and click notices. The listener is removed in onDestroyView, so store callbacks reach the
 * fragment only while its views exist. A tap on the last row opens more themes; other taps hand
 * the theme to the theme manager and may record the click.
 */
package com.evrotia.goweather.theme.themeconfig;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.theme.bean.MatchedThemeBean;
import com.evrotia.goweather.theme.bean.ThemeCategory;
import com.evrotia.goweather.theme.bean.ThemeData;
import com.evrotia.goweather.theme.fragment.BaseThemeFragment;
import com.evrotia.goweather.theme.model.ThemeClickRecorder;
import com.evrotia.goweather.theme.themestore.ThemeStoreManager;
import com.evrotia.goweather.util.NetworkUtils;
import com.evrotia.goweather.widgets.ThemeFlagHelper;

import java.util.List;

public class ThemeStoreListFragment extends BaseThemeFragment implements AdapterView.OnItemClickListener, View.OnClickListener {
    private ListView mListView;
    private View loadingView;
    private View noNetworkLayout;
    private TextView retryButton;
    private TextView messageText;
    /**
     * Stays null until showThemeList finds at least one theme, so refreshThemeList does nothing
     * before the first successful load.
     */
    private ThemeListAdapter themeAdapter;
    /**
     * Replaced on every loadThemes call; onItemClick forwards a theme click only while this is
     * non-null, using its module id.
     */
    private ThemeCategory themeCategory;
    /**
     * Filled from the "widget_type" argument and used to choose which themes are shown.
     */
    private int widgetType;

    /**
     * Kept in a field so the same instance that was added in onViewCreated can be removed in
     * onDestroyView.
     */
    private final ThemeStoreManager.SimpleThemeStoreListener storeListener = new ThemeStoreManager.SimpleThemeStoreListener() {
        @Override
        public void onThemeLoaded(ThemeData result) {
            // A null result means the load produced nothing. The network check separates offline
            // (mode 2, retry shown) from online with no data (mode 4, no retry).
            if (result != null) {
                setViewMode(3);
                showThemeList();
            } else {
                if (NetworkUtils.isNetworkOK(getActivity())) {
                    setViewMode(4);
                } else {
                    setViewMode(2);
                }
            }
        }

        @Override
        public void onStoreEntryDownloaded(String packageName) {
            // Download, install and click notices only refresh the data of an existing adapter and
            // never change the view mode.
            ThemeStoreListFragment.this.refreshThemeList();
        }

        @Override
        public void onStoreEntryInstalled(String packageName) {
            ThemeStoreListFragment.this.refreshThemeList();
        }

        @Override
        public void onStoreEntryClicked(String packageName) {
            ThemeStoreListFragment.this.refreshThemeList();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_theme_store_online_theme_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mListView = (ListView) findViewById(R.id.theme_list_view);
        mListView.setOnItemClickListener(this);
        loadingView = findViewById(R.id.theme_store_loading_view);
        noNetworkLayout = findViewById(R.id.theme_store_no_network_data_layout);
        messageText = (TextView) noNetworkLayout.findViewById(R.id.message_text);
        retryButton = (TextView) noNetworkLayout.findViewById(R.id.retry_btn);
        retryButton.setOnClickListener(this);
        initTexts();
        // The listener is added only after every view field is bound, so a callback that calls
        // setViewMode finds no null views.
        ThemeStoreManager.addThemeStoreListener(storeListener);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // widgetType must be read before showThemeList runs, because loadThemes passes it to
        // getThemesForPage.
        readArguments(getArguments());
        if (ThemeStoreManager.isThemeLoaded()) {
            setViewMode(3);
            showThemeList();
        } else {
            setViewMode(1);
            ThemeStoreManager.refreshThemes();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ThemeStoreManager.removeThemeStoreListener(storeListener);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The last position, getListCount() - 1, acts as the "more themes" entry. For example,
        // with a count of 6, position 5 opens more themes and positions 0 to 4 select themes.
        if (position == themeAdapter.getListCount() - 1) {
            ThemeFlagHelper.openMoreThemes(getActivity(), false);
        } else {
            MatchedThemeBean themeBean = themeAdapter.getItem(position);
            if (themeBean != null && themeCategory != null) {
                ThemeStoreManager.getThemeManager().onThemeClick(getActivity(), themeBean, themeCategory.getModuleId());
                // Only themes with source type 2 or 3 that carry a module bean are recorded. The
                // recorder gets the module's package name, module name, id as a string, and the
                // bean's position.
                if (themeBean.getSourceType() == 2
                        || themeBean.getSourceType() == 3) {
                    if (themeBean.getModuleBean() != null) {
                        ThemeClickRecorder.getInstance(getActivity().getApplicationContext()).
                                recordClick(themeBean.getModuleBean().getPackageName(), themeBean.getModuleBean().getModuleName(), themeBean.getModuleBean().getModuleId() + "", themeBean.getPosition());
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the retry button is wired to this handler. It returns the screen to loading, and
        // the outcome comes back through storeListener.onThemeLoaded.
        if (v.equals(retryButton)) {
            setViewMode(1);
            ThemeStoreManager.refreshThemes();
        }
    }

    private void showThemeList() {
        // Listener callbacks can arrive while the fragment is not attached, when getActivity would
        // not give a usable context, so nothing is built then.
        if (isAdded()) {
            List<MatchedThemeBean> themeList = loadThemes();
            // An empty page is treated like a failed load: mode 4 when the network is up, mode 2
            // otherwise.
            if (themeList.size() > 0) {
                // Each call builds a fresh adapter and gives it the current theme states from the
                // repository.
                themeAdapter = new ThemeListAdapter(getActivity(), themeList, mListView);
                themeAdapter.setThemeState(ThemeStoreManager.getThemeRepository().queryThemeState(getActivity()));
                mListView.setAdapter(themeAdapter);
            } else {
                if (NetworkUtils.isNetworkOK(getActivity())) {
                    setViewMode(4);
                } else {
                    setViewMode(2);
                }
            }
        }
    }

    private void refreshThemeList() {
        if (themeAdapter != null) {
            themeAdapter.updateThemes(loadThemes());
        }
    }

    private List<MatchedThemeBean> loadThemes() {
        // Fetching themes also refreshes themeCategory, which keeps onItemClick's module id in
        // step with the shown list.
        themeCategory = ThemeStoreManager.getThemeByType(1);
        return ThemeStoreManager.getThemesForPage(widgetType, themeCategory);
    }

    // 1 loading, 2 network error, 3 theme list, 4 no theme data
    private void setViewMode(int mode) {
        // Each mode sets all three containers, so any mode fully replaces the previous one. Modes
        // 2 and 4 share the message layout and differ only in retry visibility and text.
        switch (mode) {
            case 1:
                mListView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                noNetworkLayout.setVisibility(View.GONE);
                break;
            case 2:
                mListView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                noNetworkLayout.setVisibility(View.VISIBLE);
                retryButton.setVisibility(View.VISIBLE);
                messageText.setText(getString(R.string.network_error));
                break;
            case 3:
                mListView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                noNetworkLayout.setVisibility(View.GONE);
                break;
            case 4:
                mListView.setVisibility(View.GONE);
                loadingView.setVisibility(View.GONE);
                noNetworkLayout.setVisibility(View.VISIBLE);
                retryButton.setVisibility(View.GONE);
                messageText.setText(getString(R.string.theme_store_no_theme_data));
                break;
            default:
                throw new IllegalArgumentException("mode undefined:" + mode);
        }
    }

    private void readArguments(Bundle arguments) {
        // Falls back to 1 when the key is absent.
        widgetType = arguments.getInt("widget_type", 1);
    }


    private void initTexts() {
        retryButton.setText(getString(R.string.theme_store_retry));
        // Starting text only; setViewMode overwrites it whenever mode 2 or 4 is shown.
        messageText.setText(getString(R.string.network_error));
    }

    /**
     * The widget type goes into the arguments Bundle so readArguments can find it in
     * onActivityCreated.
     */
    public static ThemeStoreListFragment newInstance(Activity activity, int widgetType) {
        ThemeStoreListFragment f = new ThemeStoreListFragment();
        f.setActivity(activity);
        Bundle bundle = new Bundle();
        bundle.putInt("widget_type", widgetType);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public int getContainerId() {
        return 0;
    }
}
