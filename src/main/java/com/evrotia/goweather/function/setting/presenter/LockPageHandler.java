/*
 * Links setting item 19 to a checkbox row: the box is loaded on show, flipped on click, and
 * written back on save.
 */
package com.evrotia.goweather.function.setting.presenter;

import android.view.View;

import com.evrotia.goweather.function.setting.presenter2.SettingItemPresenter;
import com.evrotia.goweather.function.setting.ui.SettingItemCheckView;
import com.evrotia.goweather.ui.BaseFragment;

/**
 * Lock screen: a toggle row on setting item 19.
 */
public class LockPageHandler extends SettingItemPresenter {

    public LockPageHandler(BaseFragment host, View itemView) {
        super(host, itemView);
    }

    @Override
    public void onShow() {
        super.onShow();
        SettingItemCheckView checkItem = getCheckItemView();
        // The box reflects the stored value each time the row is shown.
        if (checkItem != null) {
            checkItem.getCheckBox().setChecked(controller.getSettingItem19());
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
        // Writes only when the box differs from the stored value, so saving an untouched row does
        // no write.
        if (checkItem != null && checkItem.getCheckBox().isChecked() != controller.getSettingItem19()) {
            controller.setSettingItem19(checkItem.getCheckBox().isChecked());
        }
    }

}
