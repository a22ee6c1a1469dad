package com.evrotia.goweather.function.setting.presenter;

import android.view.View;

import com.evrotia.goweather.ui.BaseFragment;

/**
 * The weather warnings toggle; switching it off asks first.
 */
public class WeatherForewarnItemPresenter extends WidgetToggleItemPresenter {

    public WeatherForewarnItemPresenter(BaseFragment host, View itemView) {
        super(host, itemView);
    }
}
