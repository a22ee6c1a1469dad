/*
 * Builds the About settings page from five clickable items, each paired with its own presenter.
 * The base onCreateView calls initViews, which inflates the layout and wires each item.
 * onActivityCreated then calls updateItems, so every item refreshes through onShow. onDestroyView
 * tears each item down and drops its reference. Clicks on any item go to the shared onClick in
 * SettingBaseFragment, which filters rapid repeats and forwards the click to the item. This page
 * has no onPause override, so pending setting changes are committed only by the base class's
 * commitChanges call.
 */
package com.evrotia.goweather.function.setting.fragment;

import android.os.Bundle;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.function.setting.presenter.AdChoicesItemPresenter;
import com.evrotia.goweather.function.setting.presenter.ServiceLinkItemPresenter;
import com.evrotia.goweather.function.setting.presenter.ShareSoftwarePresenter;
import com.evrotia.goweather.function.setting.presenter.SoftwareRatePresenter;
import com.evrotia.goweather.function.setting.presenter.VersionUpdatePresenter;
import com.evrotia.goweather.function.setting.ui.SettingItemBaseView;

public class AboutFragment extends SettingBaseFragment {

    private SettingItemBaseView versionUpdateView;

    private SettingItemBaseView softwareRateView;

    private SettingItemBaseView shareSoftwareView;
    // 广告供应商
    private SettingItemBaseView adPartnerView;
    // 版权信息
    private SettingItemBaseView copyrightView;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // This must run before any findViewById call below, because the fragment's findViewById
        // searches rootView, and inflateLayout is what sets rootView.
        inflateLayout(R.layout.setting_about_layout);
        versionUpdateView = (SettingItemBaseView) findViewById(R.id.setting_version_update);
        VersionUpdatePresenter versionUpdatePresenter = new VersionUpdatePresenter(this, versionUpdateView);
        // Registering the fragment as the listener sends clicks to SettingBaseFragment.onClick.
        // That method forwards them to the item's onItemClick when the view implements
        // SettingItemCallback.
        versionUpdateView.setOnClickListener(this);
        versionUpdateView.setSettingHandle(versionUpdatePresenter);

        softwareRateView = (SettingItemBaseView) findViewById(R.id.setting_software_rate);
        SoftwareRatePresenter softwareRatePresenter = new SoftwareRatePresenter(this, softwareRateView);
        softwareRateView.setOnClickListener(this);
        softwareRateView.setSettingHandle(softwareRatePresenter);

        shareSoftwareView = (SettingItemBaseView) findViewById(R.id.setting_share_software);
        ShareSoftwarePresenter shareSoftwarePresenter = new ShareSoftwarePresenter(this, shareSoftwareView);
        shareSoftwareView.setOnClickListener(this);
        shareSoftwareView.setSettingHandle(shareSoftwarePresenter);

        adPartnerView = (SettingItemBaseView) findViewById(R.id.setting_ad_partner);
        AdChoicesItemPresenter adChoicesItemPresenter = new AdChoicesItemPresenter(this, adPartnerView);
        adPartnerView.setOnClickListener(this);
        adPartnerView.setSettingHandle(adChoicesItemPresenter);

        copyrightView = (SettingItemBaseView) findViewById(R.id.setting_copyright_information);
        ServiceLinkItemPresenter serviceLinkItemPresenter = new ServiceLinkItemPresenter(this, copyrightView);
        copyrightView.setOnClickListener(this);
        copyrightView.setSettingHandle(serviceLinkItemPresenter);
    }

    @Override
    protected void updateItems() {
        // This runs from onActivityCreated, after initViews has assigned every field, so none of
        // these five is null here.
        versionUpdateView.onShow();
        softwareRateView.onShow();
        shareSoftwareView.onShow();
        adPartnerView.onShow();
        copyrightView.onShow();
    }

    @Override
    public void onDestroyView() {
        // The base view teardown runs first, then each item's onDestroy. Nulling each field
        // afterwards makes a repeated call skip items that are already destroyed.
        super.onDestroyView();
        if (versionUpdateView != null) {
            versionUpdateView.onDestroy();
            versionUpdateView = null;
        }

        if (softwareRateView != null) {
            softwareRateView.onDestroy();
            softwareRateView = null;
        }

        if (shareSoftwareView != null) {
            shareSoftwareView.onDestroy();
            shareSoftwareView = null;
        }

        if (adPartnerView != null) {
            adPartnerView.onDestroy();
            adPartnerView = null;
        }

        if (copyrightView != null) {
            copyrightView.onDestroy();
            copyrightView = null;
        }
    }
}
