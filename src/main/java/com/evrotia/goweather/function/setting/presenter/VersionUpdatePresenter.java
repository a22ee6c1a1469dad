package com.evrotia.goweather.function.setting.presenter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.AppContext;
import com.evrotia.goweather.function.setting.presenter2.SettingItemPresenter;
import com.evrotia.goweather.ui.BaseFragment;

/**
 * Version update: opens the app's store page, where a newer version is offered.
 */
public class VersionUpdatePresenter extends SettingItemPresenter {

    public VersionUpdatePresenter(BaseFragment host, View itemView) {
        super(host, itemView);
    }

    @Override
    public void onItemClick() {
        super.onItemClick();
        openStorePage();
    }

    private void openStorePage() {
        // Taken from the running app, so the listing always matches the installed package.
        String packageName = AppContext.getContext().getPackageName();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        try {
            // host is the fragment given to the constructor; startActivity throws
            // ActivityNotFoundException when no installed app can handle the intent.
            host.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No store app: the store's web page instead.
            try {
                // Same listing over https, for devices without a store app but with a browser.
                host.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
            } catch (ActivityNotFoundException e2) {
                // Reached only when both intents failed.
                Toast.makeText(AppContext.getContext(), R.string.no_browser, Toast.LENGTH_SHORT).show();
            }
        }
    }

}
