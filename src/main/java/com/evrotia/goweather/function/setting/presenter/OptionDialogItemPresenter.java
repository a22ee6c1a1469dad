/*
 * Row presenter for a setting chosen in an option dialog. onShow copies the controller's
 * option-dialog value into the dialog's content presenter and shows its text on the row, a click
 * opens the dialog, and onSave stores the dialog's selection back. onShow and onSave do nothing
 * beyond the base class when the row view is not a dialog item.
 */
package com.evrotia.goweather.function.setting.presenter;

import android.view.View;

import com.evrotia.goweather.function.setting.presenter2.SettingItemPresenter;
import com.evrotia.goweather.function.setting.ui.SettingItemDialogView;
import com.evrotia.goweather.ui.BaseFragment;

public class OptionDialogItemPresenter extends SettingItemPresenter {

    public OptionDialogItemPresenter(BaseFragment host, View itemView) {
        super(host, itemView);
    }

    @Override
    public void onShow() {
        super.onShow();
        SettingItemDialogView dialogItem = getDialogItemView();
        if(dialogItem != null) {
            dialogItem.getViewContentPresenter().setSelectedValue(controller.getOptionDialogValue());
            // The text is read after the value is set, so the row shows the stored choice.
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
        if(dialogItem != null) {
            int currentSelected = dialogItem.getViewContentPresenter().getSelectedValue();
            // A differing value is written unless it is -1, the "no selection" value.
            if(currentSelected != -1 && currentSelected != controller.getOptionDialogValue()) {
                // Writing only on a change leaves the controller untouched when the dialog keeps
                // the same selection.
                controller.setOptionDialogValue(currentSelected);
            }
        }
    }

}
