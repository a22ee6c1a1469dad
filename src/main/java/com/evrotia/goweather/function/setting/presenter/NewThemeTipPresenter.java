/*
 * Links setting item 14 to a checkbox row: the box is loaded on show, flipped on click, and
 * written back on save.
 */
package com.evrotia.goweather.function.setting.presenter;

import android.view.View;

import com.evrotia.goweather.function.setting.presenter2.SettingItemPresenter;
import com.evrotia.goweather.function.setting.ui.SettingItemCheckView;
import com.evrotia.goweather.ui.BaseFragment;

/**
 * New theme tip: a toggle row on setting item 14.
 */
public class NewThemeTipPresenter extends SettingItemPresenter {

    public NewThemeTipPresenter(BaseFragment host, View itemView) {
        super(host, itemView);
    }

    @Override
    public void onShow() {
        super.onShow();
        SettingItemCheckView checkItem = getCheckItemView();
        if (checkItem != null) {
            // The box reflects the stored value each time the row is shown.
            checkItem.getCheckBox().setChecked(controller.getSettingItem14());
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
        if (checkItem != null && checkItem.getCheckBox().isChecked() != controller.getSettingItem14()) {
            controller.setSettingItem14(checkItem.getCheckBox().isChecked());
        }
    }

}
