/*
 * Row presenter that opens a service web page on click. It picks the Chinese page when the current
 * language is "zh_CN" and the English page for every other language.
 */
package com.evrotia.goweather.function.setting.presenter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.AppContext;
import com.evrotia.goweather.function.config.ConfigManager;
import com.evrotia.goweather.function.setting.presenter2.SettingItemPresenter;
import com.evrotia.goweather.ui.BaseFragment;

public class ServiceLinkItemPresenter extends SettingItemPresenter {

    public ServiceLinkItemPresenter(BaseFragment host, View itemView) {
        super(host, itemView);
    }

    @Override
    public void onItemClick() {
        super.onItemClick();
        openServicePage();
    }

    private void openServicePage() {
        // The test is an exact string match, so a code such as "zh_TW" gets the English page.
        Uri uri = ConfigManager.getInstance().getCurrentLanguage().equals("zh_CN") ?
                Uri.parse("http://service.example/weather/service_zh.html") :
                Uri.parse("http://service.example/weather/service_en.html") ;
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            host.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // If nothing can open the page, a short no_browser toast is shown, and the click
            // otherwise has no effect.
            Toast.makeText(AppContext.getContext(), R.string.no_browser, Toast.LENGTH_SHORT).show();
        }
    }

}
