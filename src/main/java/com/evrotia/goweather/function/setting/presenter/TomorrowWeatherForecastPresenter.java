/*
 * Binds a check row to boolean setting item 15. onShow sets the box from the controller, and a
 * click only toggles the box on screen. onSave writes the box's state back when it differs from
 * the stored one.
 */
package com.evrotia.goweather.function.setting.presenter;

import android.view.View;

import com.evrotia.goweather.function.setting.presenter2.SettingItemPresenter;
import com.evrotia.goweather.function.setting.ui.SettingItemCheckView;
import com.evrotia.goweather.ui.BaseFragment;

/**
 * Tomorrow's forecast: a toggle row on setting item 15.
 */
public class TomorrowWeatherForecastPresenter extends SettingItemPresenter {

    public TomorrowWeatherForecastPresenter(BaseFragment host, View itemView) {
        super(host, itemView);
    }

    @Override
    public void onShow() {
        super.onShow();
        SettingItemCheckView checkItem = getCheckItemView();
        if (checkItem != null) {
            checkItem.getCheckBox().setChecked(controller.getSettingItem15());
        }
    }

    @Override
    public void onItemClick() {
        super.onItemClick();
        // Nothing is stored here; the toggled state waits until onSave.
        toggleCheckItem();
    }

    @Override
    public void onSave() {
        super.onSave();
        SettingItemCheckView checkItem = getCheckItemView();
        // Writing only on a difference avoids a controller call when the box is unchanged or back
        // at its start.
        if (checkItem != null && checkItem.getCheckBox().isChecked() != controller.getSettingItem15()) {
            controller.setSettingItem15(checkItem.getCheckBox().isChecked());
        }
    }

}
