/*
 * Reuses the notification city picker, redirected to item 21 by overriding its two key hooks.
 */
package com.evrotia.goweather.function.setting.presenter;

import android.view.View;

import com.evrotia.goweather.ui.BaseFragment;

/**
 * The city that reminders are about (item 21, a location key).
 */
public class PromptNotificationCityHandler extends ShowNotificationCityHandler {

    public PromptNotificationCityHandler(BaseFragment host, View itemView) {
        super(host, itemView);
    }

    /**
     * The parent's show and save logic reads and writes through these hooks, so only item 21 is
     * touched.
     */
    @Override
    protected String getCityKey() {
        return controller.getSettingItem21();
    }

    @Override
    protected void setCityKey(String key) {
        controller.setSettingItem21(key);
    }
}
