/*
 * Hosts a live preview of a home-screen widget inside a fragment. The caller passes widget data
 * and provider info through setters, and on activity creation any missing values are restored from
 * saved state. A host view is then created (GoWidgetHostView for GoWidgetDataBean, otherwise the
 * standard AppWidgetHostView), sized by widget type and fed by a WidgetPreviewPresenter, which
 * returns RemoteViews through onViewUpdate. ThemeConfigEvent posts on EventBus with status 2
 * retitle the preview. The EventBus registration and presenter callbacks are dropped in
 * onDestroyView.
 */
package com.evrotia.goweather.theme.themeconfig;

import android.appwidget.AppWidgetHostView;
import android.appwidget.AppWidgetProviderInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RemoteViews;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.ClockConfig;
import com.evrotia.goweather.function.config.ConfigManager;
import com.evrotia.goweather.theme.bean.ThemeBean;
import com.evrotia.goweather.theme.fragment.BaseThemeFragment;
import com.evrotia.goweather.widgets.WidgetDataBean;
import com.evrotia.goweather.widgets.WidgetPresenter;
import com.evrotia.goweather.widgets.gowidget.GoWidgetDataBean;
import com.evrotia.goweather.widgets.gowidget.GoWidgetHostView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class WidgetPreviewFragment extends BaseThemeFragment implements WidgetPresenter.ViewCallback {

    protected FrameLayout previewContainer;
    protected AppWidgetHostView widgetHostView;
    protected WidgetPreviewPresenter presenter;
    protected WidgetDataBean widgetDataBean;
    protected AppWidgetProviderInfo widgetProviderInfo;
    /**
     * When true on API 24 or later, the host view is bound without provider info.
     */
    private boolean skipProviderInfo;
    /**
     * Base preview height in dp, converted to pixels in onActivityCreated.
     */
    private int widgetHeightDp = 96;
    private int previewHeightPx;

    public void setWidgetProviderInfo(AppWidgetProviderInfo info) {
        widgetProviderInfo = info;
    }

    public void setWidgetDataBean(WidgetDataBean dataBean) {
        widgetDataBean = dataBean;
    }

    public void setSkipProviderInfo(boolean enable) {
        skipProviderInfo = enable;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onDestroyView unregisters, so onViewCreated registers again when a view is recreated.
        // Its isRegistered check prevents a double registration, which EventBus rejects with an
        // exception.
        EventBus.getDefault().register(this);
    }

    @Override
    public int getContainerId() {
        return R.id.widget_preview_container;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_widget_preview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        previewContainer = (FrameLayout) findViewById(R.id.fragment_widget_preview);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Any failure while writing the parcelables is swallowed, so saving state cannot crash the
        // fragment; the values are then simply not restored.
        try {
            outState.putParcelable("widgetDataBean", widgetDataBean);
            outState.putParcelable("widgetInfoBean", widgetProviderInfo);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            if (savedInstanceState != null) {
                // Restores only what the setters did not already supply. A restored bean gets the
                // clock config, config data and activity context again before use.
                if (widgetDataBean == null) {
                    widgetDataBean = savedInstanceState.getParcelable("widgetDataBean");
                    widgetDataBean.setClockConfig(ClockConfig.getInstance());
                    widgetDataBean.setConfigData(ConfigManager.getInstance().getConfigData());
                    widgetDataBean.setContext(mActivity);
                }
                if (widgetProviderInfo == null) {
                    widgetProviderInfo = savedInstanceState.getParcelable("widgetInfoBean");
                }
            }
        } catch (Exception ignored) {
        }
        // From here on, widgetDataBean must be non-null, either set by the caller or restored
        // above.
        presenter = new WidgetPreviewPresenter(getActivity());
        if (widgetDataBean instanceof GoWidgetDataBean) {
            widgetHostView = new GoWidgetHostView(getActivity());
        } else {
            widgetHostView = new AppWidgetHostView(getActivity());
        }
        //Android 7.0适配
        if (Build.VERSION.SDK_INT >= 24 && skipProviderInfo) {
            widgetHostView.setAppWidget(widgetDataBean.getWidgetId(), null);
        } else {
            widgetHostView.setAppWidget(widgetDataBean.getWidgetId(), widgetProviderInfo);
        }

        // Example: at density 2.0, 96 dp gives 192 px. Types 1 and 4 double this to 384 px and use
        // the _42 container height; types 2, 3 and 5 keep 192 px with the _41 height. Other types
        // leave the layout's height. The int cast truncates, so density 1.33 gives 127 px.
        previewHeightPx = (int) (widgetHeightDp * getResources().getDisplayMetrics().density);
        switch (widgetDataBean.getWidgetType()) {
            case 1:
            case 4:
                int height = getResources().getDimensionPixelSize(R.dimen.theme_configure_widget_preview_layout_42);
                previewContainer.getLayoutParams().height = height;
                previewHeightPx *= 2;
                break;
            case 2:
            case 3:
            case 5:
                height = getResources().getDimensionPixelSize(R.dimen.theme_configure_widget_preview_layout_41);
                previewContainer.getLayoutParams().height = height;
                break;
        }
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, previewHeightPx, Gravity.CENTER);
        previewContainer.addView(widgetHostView, layoutParams);
        // Binding can notify at once through onSettingChanged or onWeatherLoaded when data is
        // already loaded, so the callback is attached first.
        presenter.setViewCallback(this);
        presenter.bindWidgetData(widgetDataBean);
    }

    @Override
    public void onViewUpdate(boolean isReRender, RemoteViews views) {
        // For a re-render, the host view first gets the empty layout and then the new views, so
        // the new views replace what was shown.
        if (isReRender) {
            RemoteViews remoteViews = new RemoteViews(
                    "com.sytadex.go.weatherapp.weatherwidget.lite", R.layout.widget_empty_view);
            widgetHostView.updateAppWidget(remoteViews);
        }
        widgetHostView.updateAppWidget(views);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        presenter.onDestroy();
    }

    @Subscribe
    public void onHandleThemeConfigEvent(ThemeConfigEvent event) {
        // Only status 2 is handled; its data is a ThemeBean whose name becomes the widget title.
        // The presenter check covers events that arrive before onActivityCreated creates it.
        switch (event.mStatus) {
            case 2:
                if (presenter != null && event.mData != null) {
                    ThemeBean themeBean = (ThemeBean) event.mData;
                    presenter.setWidgetTitle(themeBean.getThemeName());
                }
                break;
        }
    }
}
