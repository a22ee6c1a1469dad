/*
 * Sets up the screen for one placed widget. It reads the widget id from the intent and looks up
 * the widget's provider. It turns the provider class into a widget type, fills a data bean for
 * that widget, and adds a live preview and the theme list for that type as two fragments.
 */
package com.evrotia.goweather.theme.themeconfig;

import android.app.FragmentTransaction;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.os.Bundle;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.theme.fragment.BaseThemeFragmentActivity;
import com.evrotia.goweather.theme.themestore.ThemeStoreManager;
import com.evrotia.goweather.widgets.appwidget.AppWidgetDataBean;
import com.evrotia.goweather.widgets.view.WidgetProvider;
import com.evrotia.goweather.widgets.view.service.AppWidgetService;

/**
 * The widget theme screen, opened by a placed widget's Settings button: the widget's live preview
 * above the online themes for its type.
 */
public class WidgetThemeActivity extends BaseThemeFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The store singleton is set up before the base class's onCreate runs.
        ThemeStoreManager.initSingleton();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_widget_theme;
    }

    @Override
    protected void onAddFragments(FragmentTransaction fragmentTransaction) {
        // A missing extra gives widget id 0.
        int widgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
        AppWidgetProviderInfo info = AppWidgetManager.getInstance(this).getAppWidgetInfo(widgetId);
        int widgetType = 0;
        // The widget type is the 1-based index of the matching provider class; for example, a
        // match at TYPES[2] gives 3. No match leaves 0, and with no break a later match would win.
        for (int i = 0; i < WidgetProvider.TYPES.length; i++) {
            if (WidgetProvider.TYPES[i].getName().equals(info.provider.getClassName())) {
                widgetType = i + 1;
            }
        }
        AppWidgetDataBean dataBean = new AppWidgetDataBean(this, widgetId);
        // The bean is filled before the preview receives it, so the preview starts with the
        // widget's data.
        AppWidgetService.fillBean(this, dataBean, widgetType);

        WidgetPreviewFragment preview = new WidgetPreviewFragment();
        preview.setActivity(this);
        preview.setWidgetProviderInfo(info);
        preview.setWidgetDataBean(dataBean);
        // The preview goes into its own container id and the list into
        // widget_theme_list_container.
        fragmentTransaction.add(preview.getContainerId(), preview);
        fragmentTransaction.add(R.id.widget_theme_list_container, ThemeStoreListFragment.newInstance(this, widgetType));
    }
}
