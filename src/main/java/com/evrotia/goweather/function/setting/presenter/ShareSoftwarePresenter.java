/*
 * Builds a plain-text share message containing the app's store link and opens the system chooser
 * for it.
 */
package com.evrotia.goweather.function.setting.presenter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.AppContext;
import com.evrotia.goweather.function.setting.presenter2.SettingItemPresenter;
import com.evrotia.goweather.ui.BaseFragment;

/**
 * Share: sends a text with the app's store link to an app the user picks.
 */
public class ShareSoftwarePresenter extends SettingItemPresenter {

    public ShareSoftwarePresenter(BaseFragment host, View itemView) {
        super(host, itemView);
    }

    @Override
    public void onItemClick() {
        super.onItemClick();
        // The link is built from the running package name.
        String link = "https://play.google.com/store/apps/details?id="
                + AppContext.getContext().getPackageName();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The string resource is formatted with the link as its argument.
        intent.putExtra(Intent.EXTRA_TEXT, AppContext.getContext().getString(R.string.setting_share_text, link));
        try {
            // A chooser lets the user pick the app each time, with no default.
            host.startActivity(Intent.createChooser(intent, AppContext.getContext().getString(R.string.setting_share_software)));
        } catch (ActivityNotFoundException e) {
            // If nothing can receive the share, the failure is only logged.
            e.printStackTrace();
        }
    }

}
