/*
 * Builds the units page: five dialog items (temperature, wind speed, visibility, air pressure,
 * date format) and one check item for the world clock, each paired with a presenter. initViews and
 * updateItems are public here, though the base declares them protected. updateItems refreshes all
 * six through onShow after the activity is created. onPause has each item save before the base
 * class commits through the shared controller, and onDestroyView destroys each item and clears its
 * field. Clicks on all six reach the base onClick.
 */
package com.evrotia.goweather.function.setting.fragment;

import android.os.Bundle;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.function.setting.presenter.ChoiceListItemPresenter;
import com.evrotia.goweather.function.setting.presenter.ListDialogItemPresenter;
import com.evrotia.goweather.function.setting.presenter.OptionDialogItemPresenter;
import com.evrotia.goweather.function.setting.presenter.TemperatureUnitHandler;
import com.evrotia.goweather.function.setting.presenter.ToggleItemPresenter;
import com.evrotia.goweather.function.setting.presenter.VisibilityUnitHandler;
import com.evrotia.goweather.function.setting.ui.SettingItemCheckView;
import com.evrotia.goweather.function.setting.ui.SettingItemDialogView;

public class UnitFragment extends SettingBaseFragment {

    private SettingItemDialogView temperatureUnitView;

    private SettingItemDialogView windSpeedUnitView;

    private SettingItemDialogView visibilityUnitView;

    private SettingItemDialogView airPressureUnitView;

    private SettingItemDialogView dateFormatView;

    private SettingItemCheckView worldClockView;

    @Override
    public void initViews(Bundle savedInstanceState) {
        // This sets rootView, which every findViewById below searches, so it has to come first.
        inflateLayout(R.layout.setting_unit_layout);
        temperatureUnitView = (SettingItemDialogView) findViewById(R.id.setting_temperature_unit);
        TemperatureUnitHandler temperatureUnitPresenter = new TemperatureUnitHandler(this,
                temperatureUnitView);
        temperatureUnitView.setOnClickListener(this);
        temperatureUnitView.setSettingHandle(temperatureUnitPresenter);

        // Wind speed, air pressure and date format use ListDialogItemPresenter,
        // OptionDialogItemPresenter and ChoiceListItemPresenter. Temperature and visibility use
        // TemperatureUnitHandler and VisibilityUnitHandler.
        windSpeedUnitView = (SettingItemDialogView) findViewById(R.id.setting_wind_speed_unit);
        ListDialogItemPresenter windSpeedUnitPresenter = new ListDialogItemPresenter(this,
                windSpeedUnitView);
        windSpeedUnitView.setOnClickListener(this);
        windSpeedUnitView.setSettingHandle(windSpeedUnitPresenter);

        visibilityUnitView = (SettingItemDialogView) findViewById(R.id.setting_visibility_unit);
        VisibilityUnitHandler visibilityUnitPresenter = new VisibilityUnitHandler(this,
                visibilityUnitView);
        visibilityUnitView.setOnClickListener(this);
        visibilityUnitView.setSettingHandle(visibilityUnitPresenter);

        airPressureUnitView = (SettingItemDialogView) findViewById(R.id.setting_air_pressure_unit);
        OptionDialogItemPresenter airPressureUnitPresenter = new OptionDialogItemPresenter(this,
                airPressureUnitView);
        airPressureUnitView.setOnClickListener(this);
        airPressureUnitView.setSettingHandle(airPressureUnitPresenter);

        dateFormatView = (SettingItemDialogView) findViewById(R.id.setting_date_format);
        ChoiceListItemPresenter dateFormatPresenter = new ChoiceListItemPresenter(this,
                dateFormatView);
        dateFormatView.setOnClickListener(this);
        dateFormatView.setSettingHandle(dateFormatPresenter);

        worldClockView = (SettingItemCheckView) findViewById(R.id.setting_world_clock);
        // The world clock is the only check item on this page, and it is wired the same way as the
        // dialog items.
        ToggleItemPresenter worldClockPresenter = new ToggleItemPresenter(this, worldClockView);
        worldClockView.setOnClickListener(this);
        worldClockView.setSettingHandle(worldClockPresenter);
    }

    @Override
    public void updateItems() {
        // By the time onActivityCreated calls this, initViews has set all six fields, so no null
        // checks are needed.
        temperatureUnitView.onShow();
        windSpeedUnitView.onShow();
        visibilityUnitView.onShow();
        airPressureUnitView.onShow();
        dateFormatView.onShow();
        worldClockView.onShow();
    }

    @Override
    public void onPause() {
        // Every item must save before super.onPause, because the base onPause calls
        // commitChanges(true) on the controller. Reversing the order would commit before these
        // saves.
        temperatureUnitView.onSave();
        windSpeedUnitView.onSave();
        visibilityUnitView.onSave();
        airPressureUnitView.onSave();
        dateFormatView.onSave();
        worldClockView.onSave();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // super.onDestroyView runs before the items are destroyed. Each field is nulled after its
        // onDestroy, so a repeated call skips that item.
        super.onDestroyView();
        if (temperatureUnitView != null) {
            temperatureUnitView.onDestroy();
            temperatureUnitView = null;
        }
        if (windSpeedUnitView != null) {
            windSpeedUnitView.onDestroy();
            windSpeedUnitView = null;
        }
        if (visibilityUnitView != null) {
            visibilityUnitView.onDestroy();
            visibilityUnitView = null;
        }
        if (airPressureUnitView != null) {
            airPressureUnitView.onDestroy();
            airPressureUnitView = null;
        }
        if (dateFormatView != null) {
            dateFormatView.onDestroy();
            dateFormatView = null;
        }
        if (worldClockView != null) {
            worldClockView.onDestroy();
            worldClockView = null;
        }
    }

}
