/*
 * Row presenter that opens a sub page when clicked, after the base click handling in
 * SettingItemPresenter has run; its onShow adds nothing to the base behaviour.
 */
package com.evrotia.goweather.function.setting.presenter;

import android.view.View;

import com.evrotia.goweather.function.setting.presenter2.SettingItemPresenter;
import com.evrotia.goweather.ui.BaseFragment;

public class ActionItemPresenter extends SettingItemPresenter {

    public ActionItemPresenter(BaseFragment host, View itemView) {
        super(host, itemView);
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public void onItemClick() {
        super.onItemClick();
        openSubPage();
    }
}
