/*
 * Checkbox row for the notify setting. onShow sets the checkbox from isNotifyEnabled, a click
 * flips it through toggleCheckItem after the base click handling, and onSave writes the checkbox
 * state back only when it differs. The controller therefore changes on save, not on each click.
 */
package com.evrotia.goweather.function.setting.presenter;

import android.view.View;

import com.evrotia.goweather.function.setting.presenter2.SettingItemPresenter;
import com.evrotia.goweather.function.setting.ui.SettingItemCheckView;
import com.evrotia.goweather.ui.BaseFragment;

public class NotifyToggleItemPresenter extends SettingItemPresenter {

    public NotifyToggleItemPresenter(BaseFragment host, View itemView) {
        super(host, itemView);
    }

    @Override
    public void onShow() {
        super.onShow();
        SettingItemCheckView checkItem = getCheckItemView();
        if(checkItem != null) {
            checkItem.getCheckBox().setChecked(controller.isNotifyEnabled());
        }
    }

    @Override
    public void onItemClick() {
        super.onItemClick();
        toggleCheckItem();
    }

    @Override
    public void onSave() {
        super.onSave();
        SettingItemCheckView checkItem = getCheckItemView();
        if (checkItem != null && checkItem.getCheckBox().isChecked() != controller.isNotifyEnabled()) {
            controller.setNotifyEnabled(checkItem.getCheckBox().isChecked());
        }
    }

}
