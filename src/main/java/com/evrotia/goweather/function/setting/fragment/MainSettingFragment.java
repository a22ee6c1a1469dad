/*
 * Builds the top-level settings page of four entries: units, display and reminders, language, and
 * about. Each entry is tied through setOpenFragment to the fragment class for that section and is
 * also given a presenter. updateItems refreshes the four entries through onShow once the activity
 * is created, and onDestroyView calls onDestroy on each. There is no onPause override, so pending
 * changes are committed only by the base onPause.
 */
package com.evrotia.goweather.function.setting.fragment;

import android.os.Bundle;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.function.setting.presenter.ActionItemPresenter;
import com.evrotia.goweather.function.setting.presenter.RefreshItemPresenter;
import com.evrotia.goweather.function.setting.presenter.ResetItemPresenter;
import com.evrotia.goweather.function.setting.presenter.UnitHandler;
import com.evrotia.goweather.function.setting.ui.SettingItemBaseView;

public class MainSettingFragment extends SettingBaseFragment {

    private SettingItemBaseView unitView;

    private SettingItemBaseView displayRemindView;

    private SettingItemBaseView languageView;

    private SettingItemBaseView aboutView;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        inflateLayout(R.layout.setting_main_layout);
        unitView = (SettingItemBaseView) findViewById(R.id.setting_unit);
        UnitHandler unitHandler = new UnitHandler(this, unitView);
        unitView.setOnClickListener(this);
        // 页面跳转
        unitView.setOpenFragment(UnitFragment.class);
        unitView.setSettingHandle(unitHandler);

        displayRemindView = (SettingItemBaseView) findViewById(R.id.setting_display_remind);
        // The presenter types do not follow the item names. Display and reminders uses
        // RefreshItemPresenter, language uses ResetItemPresenter, and about uses
        // ActionItemPresenter.
        RefreshItemPresenter refreshItemPresenter = new RefreshItemPresenter(this, displayRemindView);
        displayRemindView.setOnClickListener(this);
        displayRemindView.setOpenFragment(DisplayAndRemindFragment.class);
        displayRemindView.setSettingHandle(refreshItemPresenter);

        languageView = (SettingItemBaseView) findViewById(R.id.setting_language);
        ResetItemPresenter resetItemPresenter = new ResetItemPresenter(this, languageView);
        languageView.setOnClickListener(this);
        languageView.setOpenFragment(LanguageFragment.class);
        languageView.setSettingHandle(resetItemPresenter);

        aboutView = (SettingItemBaseView) findViewById(R.id.setting_about);
        ActionItemPresenter actionItemPresenter = new ActionItemPresenter(this, aboutView);
        aboutView.setOnClickListener(this);
        aboutView.setOpenFragment(AboutFragment.class);
        aboutView.setSettingHandle(actionItemPresenter);
    }

    @Override
    protected void updateItems() {
        // This runs from onActivityCreated, so initViews has already set all four fields.
        unitView.onShow();
        displayRemindView.onShow();
        languageView.onShow();
        aboutView.onShow();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fields keep their references after onDestroy here, so these null checks skip an item
        // only if initViews never assigned it.
        if (unitView != null) {
            unitView.onDestroy();
        }
        if (displayRemindView != null) {
            displayRemindView.onDestroy();
        }
        if (languageView != null) {
            languageView.onDestroy();
        }

        if (aboutView != null) {
            aboutView.onDestroy();
        }
    }


}
