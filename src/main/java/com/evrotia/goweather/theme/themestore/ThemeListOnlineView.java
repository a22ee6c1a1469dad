/*
 * Lists the uninstalled themes of one category from ThemeStoreManager, switching between loading,
 * no-network and list modes. A listener registered on attach and removed on detach receives the
 * loaded theme data. Non-null data switches to list mode and builds the adapter, and null data
 * shows the no-network layout. Later download, install and click events re-read the uninstalled
 * themes into the adapter. Item clicks go to the theme manager, and the last item opens the whole
 * category. The retry button shows loading again, clears the cache and asks the manager to reload.
 */
package com.evrotia.goweather.theme.themestore;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.AppContext;
import com.evrotia.goweather.theme.ThemeUtils;
import com.evrotia.goweather.theme.bean.MatchedThemeBean;
import com.evrotia.goweather.theme.bean.ThemeCategory;
import com.evrotia.goweather.theme.bean.ThemeData;

import java.util.List;

public class ThemeListOnlineView extends FrameLayout implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView mListView;
    private ThemeStoreAdapter2 adapter;
    private View loadingView;
    private View noNetworkLayout;
    private TextView messageText;
    private TextView retryButton;
    private View loadingIndicator;
    /**
     * Category for the current type, re-read on each setup and refresh. onItemClick uses its URL
     * and category id, so it stays null until the first successful load.
     */
    private ThemeCategory themeGroup;

    private int themeType;

    public void setThemeType(int themeType) {
        this.themeType = themeType;
    }

    public ThemeListOnlineView(@NonNull Context context) {
        super(context);
    }

    public ThemeListOnlineView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mListView = (ListView) findViewById(R.id.theme_list_view);
        loadingView = findViewById(R.id.theme_store_loading_view);
        loadingIndicator = loadingView.findViewById(R.id.loading_view);
        noNetworkLayout = findViewById(R.id.theme_store_no_network_data_layout);
        messageText = (TextView) noNetworkLayout.findViewById(R.id.message_text);
        retryButton = (TextView) noNetworkLayout.findViewById(R.id.retry_btn);

        mListView.setOnItemClickListener(this);
        retryButton.setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ThemeStoreManager.addThemeStoreListener(dataListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ThemeStoreManager.removeThemeStoreListener(dataListener);
        if (adapter != null) {
            adapter.destroy();
        }
    }

    /**
     * Builds an adapter only when at least one uninstalled theme exists. With an empty list it
     * falls back to mode 2, overriding the mode 3 that onThemeLoaded set just before, so the user
     * sees the no-network layout instead of an empty list. Ads are turned off, and the coupon mode
     * comes from the repository.
     */
    private void setupAdapter() {
        themeGroup = ThemeStoreManager.getThemeByType(themeType);
        List<MatchedThemeBean> beanList = ThemeStoreManager.getUninstalledThemes(themeGroup);

        if (beanList.size() > 0) {
            adapter = new ThemeStoreAdapter2(getContext(), beanList, mListView);
            adapter.setCouponMode(ThemeStoreManager.getThemeRepository().getCouponMode(getContext()));
            adapter.setNumColumns(getResources().getInteger(R.integer.theme_store_list_columns));
            adapter.setAdsEnabled(false);
            mListView.setAdapter(adapter);
        } else {
            setViewMode(2);
        }
    }

    /**
     * Re-reads the category as well as the list, so later clicks use the current category. Does
     * nothing until an adapter exists.
     */
    private void refreshAdapter() {
        if (adapter != null) {
            themeGroup = ThemeStoreManager.getThemeByType(themeType);
            List<MatchedThemeBean> beans = ThemeStoreManager.getUninstalledThemes(themeGroup);
            adapter.updateData(beans);
        }
    }

    // 1: loading, 2: no network data, 3: list content
    private void setViewMode(int mode) {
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
                break;
            case 3:
                mListView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                noNetworkLayout.setVisibility(View.GONE);
                break;
            default:
                throw new IllegalArgumentException("mode undefined:" + mode);
        }
    }

    private final ThemeStoreManager.SimpleThemeStoreListener dataListener = new ThemeStoreManager.SimpleThemeStoreListener() {
        @Override
        public void onThemeLoaded(ThemeData data) {
            // setViewMode(3) runs before setupAdapter so that setupAdapter's empty-list case can
            // still switch to mode 2 afterwards.
            if (data != null) {
                setViewMode(3);
                setupAdapter();
            } else {
                setViewMode(2);
            }
        }

        @Override
        public void onStoreEntryDownloaded(String pkgName) {
            if (adapter != null) {
                refreshAdapter();
            }
        }

        @Override
        public void onStoreEntryInstalled(String pkgName) {
            if (adapter != null) {
                refreshAdapter();
            }
        }

        @Override
        public void onStoreEntryClicked(String pkgName) {
            if (adapter != null) {
                refreshAdapter();
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Compares against getDataCount minus one: with 5 data items, position 4 is the category
        // entry and positions 0 to 3 are themes. The adapter must already exist, which holds once
        // the list shows items.
        if (position == adapter.getDataCount() - 1) {
            // The last item opens the category entry.
            if (themeGroup != null && !TextUtils.isEmpty(themeGroup.getUrl())) {
                // The id parsed from the URL is passed with the category id to onThemeAction. A
                // null category or an empty URL makes this click do nothing.
                int categoryId = ThemeUtils.getIdFromUrl(themeGroup.getUrl());
                ThemeStoreManager.getThemeManager().onThemeAction(getContext(), categoryId, themeGroup.getCategoryId());
            }
        } else {
            MatchedThemeBean cfg = adapter.getItem(position);
            if (cfg != null && themeGroup != null) {
                ThemeStoreManager.getThemeManager().onThemeClick(getContext(), cfg, themeGroup.getCategoryId());
                // Item types 2 and 3 that carry app info also record the click, passing the app id
                // converted to a string and the item's own position.
                if ((cfg.getItemType() == 2 || cfg.getItemType() == 3) && cfg.getAppInfo() != null) {
                    com.evrotia.goweather.theme.model.ThemeClickRecorder.getInstance(AppContext.getContext())
                            .recordClick(cfg.getAppInfo().getPackageName(), cfg.getAppInfo().getSourceType(),
                                    "" + cfg.getAppInfo().getAppId(), cfg.getPosition());
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // The loading mode is shown first and the cache is invalidated before refreshThemes is
        // called. onThemeLoaded is what leaves the loading mode afterwards.
        if (view.equals(retryButton)) {
            setViewMode(1);
            ThemeStoreManager.invalidateThemeCache();
            ThemeStoreManager.refreshThemes();
        }
    }
}
