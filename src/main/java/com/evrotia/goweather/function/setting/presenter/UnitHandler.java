/*
 * A row with no behaviour of its own; everything comes from ActionItemPresenter.
 */
package com.evrotia.goweather.function.setting.presenter;

import android.view.View;

import com.evrotia.goweather.ui.BaseFragment;

/**
 * Opens the units page.
 */
public class UnitHandler extends ActionItemPresenter {

    public UnitHandler(BaseFragment host, View itemView) {
        super(host, itemView);
    }
}
