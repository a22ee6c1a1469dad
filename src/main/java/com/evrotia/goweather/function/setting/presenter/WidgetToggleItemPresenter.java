/*
 * Checkbox row for the weather warning setting that asks for confirmation only when switching it
 * off. onShow loads the checkbox from isWeatherWarningEnabled. A click on an unchecked box turns
 * it on at once, while a click on a checked box shows a dialog whose OK button flips it and whose
 * cancel button leaves it. onSave writes the checkbox to the controller when it differs, so
 * confirming in the dialog changes the controller only at the next save.
 */
package com.evrotia.goweather.function.setting.presenter;

import android.view.View;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.AppContext;
import com.evrotia.goweather.function.setting.presenter2.SettingItemPresenter;
import com.evrotia.goweather.function.setting.ui.SettingItemCheckView;
import com.evrotia.goweather.ui.BaseFragment;
import com.evrotia.goweather.ui.godialog.SimpleDialog;

public class WidgetToggleItemPresenter extends SettingItemPresenter {

    public WidgetToggleItemPresenter(BaseFragment host, View itemView) {
        super(host, itemView);
    }

    @Override
    public void onShow() {
        super.onShow();
        SettingItemCheckView checkItem = getCheckItemView();
        if(checkItem != null) {
            checkItem.getCheckBox().setChecked(controller.isWeatherWarningEnabled());
        }
    }

    @Override
    public void onItemClick() {
        super.onItemClick();
        // The row view is cast directly here rather than fetched through getCheckItemView.
        SettingItemCheckView checkItem = itemView instanceof SettingItemCheckView ? (SettingItemCheckView) itemView : null;
        if(!checkItem.getCheckBox().isChecked()) {
            toggleCheckItem();
        } else {
            // Ask for confirmation before switching the option off
            final SimpleDialog dialog = new SimpleDialog(AppContext.getCurrentActivity());
            dialog.setTitleVisible(true);
            dialog.setTitleText(R.string.use_widget_tip_title);
            dialog.setDescriptionVisible(true);
            dialog.setAdMarkVisible(false);
            dialog.setDescriptionText(R.string.weather_warning_close_remind);
            dialog.setOkButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // toggleCheckItem runs before dismiss, so the checkbox is already unchecked
                    // when the dialog closes.
                    toggleCheckItem();
                    dialog.dismiss();
                }
            });
            dialog.setCancelButtonListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancel keeps the checkbox checked, so the setting stays on.
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    @Override
    public void onSave() {
        super.onSave();
        SettingItemCheckView checkItem = getCheckItemView();
        // Compares against the controller at save time, so turning the box off and back on before
        // saving writes nothing.
        if (checkItem != null && checkItem.getCheckBox().isChecked() != controller.isWeatherWarningEnabled()) {
            controller.setWeatherWarningEnabled(checkItem.getCheckBox().isChecked());
        }
    }

}
