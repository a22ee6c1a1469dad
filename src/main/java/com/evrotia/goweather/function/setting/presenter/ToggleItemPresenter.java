/*
 * Checkbox row bound to the controller's toggle setting. The checkbox is set from isToggleEnabled
 * on show, flipped in place on click, and written back with setToggleEnabled on save only when it
 * has changed.
 */
package com.evrotia.goweather.function.setting.presenter;

import android.view.View;

import com.evrotia.goweather.function.setting.presenter2.SettingItemPresenter;
import com.evrotia.goweather.function.setting.ui.SettingItemCheckView;
import com.evrotia.goweather.ui.BaseFragment;

public class ToggleItemPresenter extends SettingItemPresenter {

    public ToggleItemPresenter(BaseFragment host, View itemView) {
        super(host, itemView);
    }

    @Override
    public void onShow() {
        super.onShow();
        SettingItemCheckView checkItem = getCheckItemView();
        if(checkItem != null) {
            // A null check view leaves the row as it is.
            checkItem.getCheckBox().setChecked(controller.isToggleEnabled());
        }
    }

    @Override
    public void onItemClick() {
        // Unlike the other toggle rows, this does not call super.onItemClick; it only flips the
        // checkbox.
        toggleCheckItem();
    }

    @Override
    public void onSave() {
        super.onSave();
        SettingItemCheckView checkItem = getCheckItemView();
        if (checkItem != null && checkItem.getCheckBox().isChecked() != controller.isToggleEnabled()) {
            // Because saving compares against the controller, flipping the box twice before a save
            // writes nothing.
            controller.setToggleEnabled(checkItem.getCheckBox().isChecked());
        }
    }

}
