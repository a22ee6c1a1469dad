/*
 * Adds to the notification toggle by showing or hiding the block of related rows to match the
 * checkbox.
 */
package com.evrotia.goweather.function.setting.presenter;

import android.view.View;

import com.evrotia.goweather.function.setting.ui.SettingItemCheckView;
import com.evrotia.goweather.ui.BaseFragment;
import com.evrotia.goweather.ui.VerticalStretchLayout;

/**
 * The notification toggle (item 7). The notification's city, icon and colour rows show only
 * while it is on.
 */
public class ShowNotificationHandler extends NotifyToggleItemPresenter {

    /**
     * Optional block of dependent rows; stays null until setStretchLayout is called.
     */
    private VerticalStretchLayout stretchLayout;

    public ShowNotificationHandler(BaseFragment host, View itemView) {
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
        // Runs after super.onShow so the block follows the checkbox state the parent has just set.
        updateStretchLayout();
    }

    @Override
    public void onItemClick() {
        super.onItemClick();
        // Runs after super.onItemClick so the block follows the checkbox state the parent leaves.
        updateStretchLayout();
    }
}
