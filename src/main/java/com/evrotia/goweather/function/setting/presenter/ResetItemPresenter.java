/*
 * Row presenter that, when tapped, lets the base class handle the click and then opens a sub page,
 * with no other behaviour of its own.
 */
package com.evrotia.goweather.function.setting.presenter;

import android.view.View;

import com.evrotia.goweather.function.setting.presenter2.SettingItemPresenter;
import com.evrotia.goweather.ui.BaseFragment;

public class ResetItemPresenter extends SettingItemPresenter {

    public ResetItemPresenter(BaseFragment host, View itemView) {
        super(host, itemView);
    }

    @Override
    public void onItemClick() {
        super.onItemClick();
        // Opens the sub page after the base onItemClick runs.
        openSubPage();
    }

}
