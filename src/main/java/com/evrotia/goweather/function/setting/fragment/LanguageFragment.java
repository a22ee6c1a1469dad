/*
 * Shows the language page: a language list driven by LanguageItemPresenter and a help-translate
 * row whose clicks go to the shared base onClick. initViews wires both, and updateItems, run from
 * onActivityCreated, refreshes only the list.
 */
package com.evrotia.goweather.function.setting.fragment;

import android.os.Bundle;
import android.widget.LinearLayout;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.function.setting.presenter.LanguageItemPresenter;
import com.evrotia.goweather.function.setting.ui.SettingLanguageListView;

/**
 * 语言
 */
public class LanguageFragment extends SettingBaseFragment {
    private LinearLayout helpTranslateLayout;
    private SettingLanguageListView languageListView;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        inflateLayout(R.layout.setting_language_layout);

        helpTranslateLayout = (LinearLayout) findViewById(R.id.help_translate_layout);
        helpTranslateLayout.setOnClickListener(this);

        languageListView = (SettingLanguageListView) findViewById(R.id.lv_language);
        LanguageItemPresenter languageItemPreenter = new LanguageItemPresenter(this, languageListView);
        // The list gets a presenter but no click listener, so its clicks do not pass through the
        // base onClick or its fast-click guard.
        languageListView.setSettingHandle(languageItemPreenter);
    }

    @Override
    protected void updateItems() {
        languageListView.onShow();
    }
}
