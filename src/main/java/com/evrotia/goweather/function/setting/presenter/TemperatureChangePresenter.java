/*
 * Links setting item 13 to a checkbox row and shows or hides the dependent rise and drop rows to
 * match. The box is loaded on show, flipped on click, and written back on save.
 */
package com.evrotia.goweather.function.setting.presenter;

import android.view.View;

import com.evrotia.goweather.function.setting.presenter2.SettingItemPresenter;
import com.evrotia.goweather.function.setting.ui.SettingItemCheckView;
import com.evrotia.goweather.ui.BaseFragment;
import com.evrotia.goweather.ui.VerticalStretchLayout;

/**
 * Temperature change tip: a toggle row on setting item 13. Its rise and drop rows show only
 * while it is on.
 */
public class TemperatureChangePresenter extends SettingItemPresenter {

    /**
     * Optional block of dependent rows; stays null until setStretchLayout is called.
     */
    private VerticalStretchLayout stretchLayout;

    public TemperatureChangePresenter(BaseFragment host, View itemView) {
        super(host, itemView);
    }

    public void setStretchLayout(VerticalStretchLayout layout) {
        stretchLayout = layout;
    }

    private void updateStretchLayout() {
        SettingItemCheckView checkItem = getCheckItemView();
        if (stretchLayout != null && checkItem != null) {
            // GONE rather than INVISIBLE, so hidden rows take no space.
            stretchLayout.setVisibility(checkItem.getCheckBox().isChecked() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        SettingItemCheckView checkItem = getCheckItemView();
        if (checkItem != null) {
            checkItem.getCheckBox().setChecked(controller.getSettingItem13());
        }
        // Runs after the box is loaded, so the rows match the stored value.
        updateStretchLayout();
    }

    @Override
    public void onItemClick() {
        super.onItemClick();
        toggleCheckItem();
        // Runs after the toggle, so the rows match the new state at once, before any save.
        updateStretchLayout();
    }

    @Override
    public void onSave() {
        super.onSave();
        SettingItemCheckView checkItem = getCheckItemView();
        // Writes only when the box differs from the stored value, so saving an untouched row does
        // no write.
        if (checkItem != null && checkItem.getCheckBox().isChecked() != controller.getSettingItem13()) {
            controller.setSettingItem13(checkItem.getCheckBox().isChecked());
        }
    }

}
