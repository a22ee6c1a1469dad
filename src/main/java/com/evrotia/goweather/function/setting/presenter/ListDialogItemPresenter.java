/*
 * Row presenter for a setting chosen from a list dialog. onShow loads the controller's list-dialog
 * value into the dialog's content presenter, sets its option type and shows the selected text on
 * the row. A click opens the dialog, and onSave writes a changed selection back. onShow and onSave
 * skip their work when the row view is not a dialog item.
 */
package com.evrotia.goweather.function.setting.presenter;

import android.view.View;

import com.evrotia.goweather.function.setting.presenter2.SettingItemPresenter;
import com.evrotia.goweather.function.setting.ui.SettingItemDialogView;
import com.evrotia.goweather.ui.BaseFragment;

public class ListDialogItemPresenter extends SettingItemPresenter {

    public ListDialogItemPresenter(BaseFragment host, View itemView) {
        super(host, itemView);
    }

    @Override
    public void onShow() {
        super.onShow();
        SettingItemDialogView dialogItem = getDialogItemView();
        if(dialogItem != null) {
            dialogItem.getViewContentPresenter().setSelectedValue(controller.getListDialogValue());
            // The option type is set before getSelectedText is read, so the row text is taken
            // after the content presenter holds both the value and the type.
            dialogItem.getViewContentPresenter().setOptionType(4);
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
            // A selection of -1 is never saved, and an equal value is skipped, so the controller
            // is written only on a real change.
            if(currentSelected != -1 && currentSelected != controller.getListDialogValue()) {
                controller.setListDialogValue(currentSelected);
            }
        }
    }

}
