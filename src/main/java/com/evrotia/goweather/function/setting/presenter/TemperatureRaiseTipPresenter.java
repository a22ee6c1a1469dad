/*
 * Binds a dialog row to setting item 16 through the inherited controller. onShow puts the stored
 * value into the row's DialogContentPresenter and shows the matching option text. A click opens
 * the choice dialog, and onSave stores the value confirmed there. Nothing is written while the
 * dialog is open; the choice waits in the DialogContentPresenter until onSave.
 */
package com.evrotia.goweather.function.setting.presenter;

import android.view.View;

import com.evrotia.goweather.function.setting.presenter2.SettingItemPresenter;
import com.evrotia.goweather.function.setting.ui.SettingItemDialogView;
import com.evrotia.goweather.ui.BaseFragment;

/**
 * Degrees of a rise that the temperature change tip tells of (item 16): a choice dialog row.
 */
public class TemperatureRaiseTipPresenter extends SettingItemPresenter {

    public TemperatureRaiseTipPresenter(BaseFragment host, View itemView) {
        super(host, itemView);
    }

    @Override
    public void onShow() {
        super.onShow();
        SettingItemDialogView dialogItem = getDialogItemView();
        if (dialogItem != null) {
            dialogItem.getViewContentPresenter().setSelectedValue(controller.getSettingItem16());
            // The text is set here rather than by the view, so it must be refreshed after every
            // setSelectedValue.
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
            // Skips -1, the presenter's initial value, and a value equal to the stored one.
            if (currentSelected != -1 && currentSelected != controller.getSettingItem16()) {
                controller.setSettingItem16(currentSelected);
            }
        }
    }

}
