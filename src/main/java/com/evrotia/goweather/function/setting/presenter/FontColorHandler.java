/*
 * Links notification font colour item 10 to a choice dialog row: it shows the stored choice and
 * writes back a changed one on save.
 */
package com.evrotia.goweather.function.setting.presenter;

import android.view.View;

import com.evrotia.goweather.function.setting.presenter2.SettingItemPresenter;
import com.evrotia.goweather.function.setting.ui.SettingItemDialogView;
import com.evrotia.goweather.ui.BaseFragment;

/**
 * Font colour of the notification (item 10): 0 automatic, 1 white, 2 black: a choice dialog row.
 */
public class FontColorHandler extends SettingItemPresenter {

    public FontColorHandler(BaseFragment host, View itemView) {
        super(host, itemView);
    }

    @Override
    public void onShow() {
        super.onShow();
        SettingItemDialogView dialogItem = getDialogItemView();
        if (dialogItem != null) {
            // The stored value selects the option, and the row then shows that option's label.
            dialogItem.getViewContentPresenter().setSelectedValue(controller.getSettingItem10());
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
            // A value of -1 is never written, and an unchanged choice writes nothing, so an
            // untouched dialog leaves storage as it was.
            if (currentSelected != -1 && currentSelected != controller.getSettingItem10()) {
                controller.setSettingItem10(currentSelected);
            }
        }
    }

}
