/*
 * Shows the cached themes of one type from ThemeStoreManager in a list, reacting to the manager's
 * events only while attached to a window. onAttachedToWindow registers the listener;
 * onDetachedFromWindow removes it and destroys the adapter. When the lists finish loading, the
 * view switches from loading to list mode and builds a fresh adapter. Later download, install and
 * click events reload the adapter's data from the cache. setThemeType should be called before the
 * lists load, because every cache read uses that type.
 */
package com.evrotia.goweather.theme.themestore;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.theme.bean.SupportWidgetBean;

import java.util.List;

public class ThemeListLocalView extends FrameLayout implements AdapterView.OnItemClickListener {
    private ListView mListView;
    private View loadingView;
    private ThemeStoreAdapter adapter;

    /**
     * Type key passed to getCachedThemes; it stays 0 until setThemeType is called.
     */
    private int themeType;

    public void setThemeType(int themeType) {
        this.themeType = themeType;
    }

    public ThemeListLocalView(@NonNull Context context) {
        super(context);
    }

    public ThemeListLocalView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are looked up here because they exist only once inflation of this view's
        // content is done. setViewMode and the adapter methods rely on these fields being set.
        mListView = (ListView) findViewById(R.id.theme_list_view);
        loadingView = findViewById(R.id.theme_store_loading_view);

        mListView.setOnItemClickListener(this);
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
            adapter.onDestroy();
        }
    }

    /**
     * Destroys any earlier adapter before replacing it, so a second onListsLoaded does not leave
     * the old one alive. The column count comes from an integer resource.
     */
    private void setupAdapter() {
        List<SupportWidgetBean> weathers = ThemeStoreManager.getCachedThemes(themeType);
        if (adapter != null) {
            adapter.onDestroy();
        }

        adapter = new ThemeStoreAdapter(getContext(), weathers, mListView);
        adapter.setNumColumns(getResources().getInteger(R.integer.theme_store_list_columns));
        mListView.setAdapter(adapter);
    }

    /**
     * Only feeds new data to an existing adapter; before the first onListsLoaded it does nothing.
     */
    private void refreshAdapter() {
        if (adapter != null) {
            List<SupportWidgetBean> weathers = ThemeStoreManager.getCachedThemes(themeType);
            adapter.updateData(weathers);
        }
    }

    // 1: loading, 2: list content
    private void setViewMode(int mode) {
        switch (mode) {
            case 1:
                mListView.setVisibility(View.GONE);
                loadingView.setVisibility(View.VISIBLE);
                break;
            case 2:
                mListView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                break;
            default:
                // Any mode other than 1 or 2 is rejected with an exception rather than leaving
                // both views in an undefined state.
                throw new IllegalArgumentException("mode undefined:" + mode);
        }
    }

    private final ThemeStoreManager.SimpleThemeStoreListener dataListener = new ThemeStoreManager.SimpleThemeStoreListener() {
        @Override
        public void onListsLoaded(SparseArray<List<SupportWidgetBean>> weathers) {
            setViewMode(2);
            setupAdapter();
        }

        @Override
        public void onStoreEntryProgress(String pkgName, int downloadPercent) {
            // Intermediate percentages leave the list untouched; only a value of exactly 100
            // triggers a refresh.
            if (downloadPercent == 100) {
                if (adapter != null) {
                    refreshAdapter();
                }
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
        // Uses adapter without a null check, which holds once items are shown, because the list
        // only gets an adapter in setupAdapter.
        SupportWidgetBean currentTheme = adapter.getItem(position);
        if (currentTheme != null) {
            ThemeStoreManager.getThemeRepository().handleLocalThemeClick(getContext(), currentTheme);
        }
    }
}
