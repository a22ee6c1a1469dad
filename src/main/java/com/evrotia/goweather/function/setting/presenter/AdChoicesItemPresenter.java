/*
 * Row presenter that, on click, opens a fixed ad choices web page through an ACTION_VIEW intent
 * started from the host fragment.
 */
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

public class AdChoicesItemPresenter extends SettingItemPresenter {

    public AdChoicesItemPresenter(BaseFragment host, View itemView) {
        super(host, itemView);
    }

    @Override
    public void onItemClick() {
        super.onItemClick();
        openAdChoicesPage();
    }

    private void openAdChoicesPage() {
        // The address is parsed into a Uri, so any installed app that handles viewing it may open
        // the page.
        Uri uri = Uri.parse("https://m.facebook.com/ads/ad_choices");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            host.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(AppContext.getContext(), R.string.no_browser, Toast.LENGTH_SHORT).show();
        }
    }

}
