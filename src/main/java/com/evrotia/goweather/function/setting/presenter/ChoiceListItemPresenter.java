/*
 * Row presenter for a setting picked from a list in a dialog. onShow pushes the controller's
 * stored value into the dialog's content presenter and shows the matching text, a click opens the
 * dialog, and onSave writes the chosen value back to the controller. onShow and onSave skip their
 * work when the row view is not a dialog item.
 */
package com.evrotia.goweather.function.setting.presenter;

import android.view.View;

import com.evrotia.goweather.function.setting.presenter2.SettingItemPresenter;
import com.evrotia.goweather.function.setting.ui.SettingItemDialogView;
import com.evrotia.goweather.ui.BaseFragment;

public class ChoiceListItemPresenter extends SettingItemPresenter {

    public ChoiceListItemPresenter(BaseFragment host, View itemView) {
        super(host, itemView);
    }

    @Override
    public void onShow() {
        super.onShow();
        SettingItemDialogView dialogItem = getDialogItemView();
        if(dialogItem != null) {
            // The selected value is set before the options are refreshed, and the row text is read
            // only after both steps, so the row reflects the stored value.
            dialogItem.getViewContentPresenter().setSelectedValue(controller.getChoiceListValue());
            dialogItem.getViewContentPresenter().refreshOptions();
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
            // Saving compares against the controller's current value rather than the one seen at
            // show time.
            int currentSelected = dialogItem.getViewContentPresenter().getSelectedValue();
            // Every differing value is written back, except -1 (nothing selected).
            if(currentSelected != -1 && currentSelected != controller.getChoiceListValue()) {
                controller.setChoiceListValue(currentSelected);
            }
        }
    }

}
