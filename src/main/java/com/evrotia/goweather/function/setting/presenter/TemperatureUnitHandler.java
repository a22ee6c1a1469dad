/*
 * Binds a dialog row to the temperature unit. onShow reads the unit with getTemperatureUnit,
 * selects it in the row's DialogContentPresenter and shows its option text. A click opens the
 * choice dialog. onSave compares the confirmed value with getTemperatureUnit and stores a
 * different one through setSettingItem1.
 */
package com.evrotia.goweather.function.setting.presenter;

import android.view.View;

import com.evrotia.goweather.function.setting.presenter2.SettingItemPresenter;
import com.evrotia.goweather.function.setting.ui.SettingItemDialogView;
import com.evrotia.goweather.ui.BaseFragment;

/**
 * Temperature unit (item 1): a choice dialog row.
 */
public class TemperatureUnitHandler extends SettingItemPresenter {

    public TemperatureUnitHandler(BaseFragment host, View itemView) {
        super(host, itemView);
    }

    @Override
    public void onShow() {
        super.onShow();
        SettingItemDialogView dialogItem = getDialogItemView();
        if (dialogItem != null) {
            dialogItem.getViewContentPresenter().setSelectedValue(controller.getTemperatureUnit());
            // With no option whose value equals the unit, the row shows an empty text.
            dialogItem.setContentText(dialogItem.getViewContentPresenter().getSelectedText());
        }
    }

    @Override
    public void onItemClick() {
        super.onItemClick();
        showDialog();
    }

    @Override
    public void onSave() {
        super.onSave();
        SettingItemDialogView dialogItem = getDialogItemView();
        if (dialogItem != null) {
            int currentSelected = dialogItem.getViewContentPresenter().getSelectedValue();
            // -1 means no value has been set in the presenter, so nothing is stored.
            if (currentSelected != -1 && currentSelected != controller.getTemperatureUnit()) {
                controller.setSettingItem1(currentSelected);
            }
        }
    }

}
