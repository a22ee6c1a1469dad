/*
 * Offers the saved cities in a choice dialog and stores the chosen city's key, through getCityKey
 * and setCityKey so subclasses can target another item. onShow builds the options from a snapshot
 * of the locations, and onSave maps the selected index back into that same snapshot.
 */
package com.evrotia.goweather.function.setting.presenter;

import android.view.View;

import com.evrotia.goweather.function.location.model.LocationBean;
import com.evrotia.goweather.function.location.module.LocationManager2;
import com.evrotia.goweather.function.setting.presenter2.SettingItemPresenter;
import com.evrotia.goweather.function.setting.ui.SettingItemDialogView;
import com.evrotia.goweather.ui.BaseFragment;

import java.util.ArrayList;

/**
 * The city the notification shows (item 8, a location key), chosen among the saved cities.
 */
public class ShowNotificationCityHandler extends SettingItemPresenter {

    /**
     * Snapshot whose positions match the dialog's option values; it is refreshed on each onShow.
     */
    private ArrayList<LocationBean> locations = new ArrayList<LocationBean>();

    public ShowNotificationCityHandler(BaseFragment host, View itemView) {
        super(host, itemView);
    }

    /**
     * Overridable hook; PromptNotificationCityHandler points it at item 21.
     */
    protected String getCityKey() {
        return controller.getSettingItem8();
    }

    protected void setCityKey(String key) {
        controller.setSettingItem8(key);
    }

    @Override
    public void onShow() {
        super.onShow();
        SettingItemDialogView dialogItem = getDialogItemView();
        if (dialogItem != null) {
            // The list is copied so later changes in LocationManager2 cannot shift the indices
            // onSave relies on.
            locations = new ArrayList<LocationBean>(LocationManager2.getInstance().getLocations());
            String[] names = new String[locations.size()];
            int[] values = new int[locations.size()];
            int selected = -1;
            for (int i = 0; i < names.length; i++) {
                names[i] = locations.get(i).getLocalizedName();
                // The option values are list positions rather than keys, because the dialog holds
                // int values.
                values[i] = i;
                // Example: cities A, B, C with stored key B give selected 1; a key matching no
                // city leaves -1.
                if (locations.get(i).getKey().equals(getCityKey())) {
                    selected = i;
                }
            }
            dialogItem.getViewContentPresenter().setOptions(names, values);
            dialogItem.getViewContentPresenter().setSelectedValue(selected);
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
            // The bounds check skips -1 and any index beyond the snapshot.
            if (currentSelected >= 0 && currentSelected < locations.size()) {
                String key = locations.get(currentSelected).getKey();
                // The key is written only when it differs from the stored one.
                if (!key.equals(getCityKey())) {
                    setCityKey(key);
                }
            }
        }
    }

}
