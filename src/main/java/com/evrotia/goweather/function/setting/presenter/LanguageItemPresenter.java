/*
 * Row presenter that shows a list of languages and switches the app language once the user
 * confirms. onShow builds a LanguageListAdapter from ConfigManager's language list and binds it to
 * the row when the row is a SettingLanguageListView. List taps are handed to the adapter, which
 * reports back through the LanguageCallback methods. On confirmation, onLanguageSelected stores
 * the language, resets a saved timestamp, leaves the settings page when the host allows it, and
 * plays a short pop-up animation.
 */
package com.evrotia.goweather.function.setting.presenter;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.AppContext;
import com.evrotia.goweather.function.config.ConfigManager;
import com.evrotia.goweather.function.setting.adapter.LanguageListAdapter;
import com.evrotia.goweather.function.setting.bean.PackageRecord;
import com.evrotia.goweather.function.setting.fragment.SettingBaseFragment;
import com.evrotia.goweather.function.setting.module.LanguageCallback;
import com.evrotia.goweather.function.setting.presenter2.SettingItemPresenter;
import com.evrotia.goweather.function.setting.ui.SettingLanguageListView;
import com.evrotia.goweather.pref.PrefManager;
import com.evrotia.goweather.ui.BaseFragment;
import com.evrotia.goweather.ui.godialog.SimpleDialog;
import com.evrotia.goweather.ui.popview.LoadingHookDrawable;
import com.evrotia.goweather.ui.popview.PopViewManager;

public class LanguageItemPresenter extends SettingItemPresenter implements AdapterView.OnItemClickListener, LanguageCallback {

    /**
     * ConfigManager singleton, fetched again each time the list is built.
     */
    private ConfigManager  configManager;
    /**
     * Rebuilt on every onShow, so the latest list from ConfigManager is picked up whenever the row
     * is shown.
     */
    private LanguageListAdapter languageListAdapter;

    public LanguageItemPresenter(BaseFragment host, View itemView) {
        super(host, itemView);
    }

    @Override
    public void onShow() {
        super.onShow();
        initLanguageList();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The adapter, which has this presenter registered as its listener, handles the tapped
        // view and position.
        languageListAdapter.onItemClick(view, i);
    }

    private void initLanguageList() {
        configManager = ConfigManager.getInstance();
        languageListAdapter = new LanguageListAdapter(configManager.getLanguageList());
        SettingLanguageListView languageListView = null;
        // Any other view type is left untouched, with no adapter, listener or click handler
        // attached.
        if(itemView instanceof SettingLanguageListView) {
            languageListView = (SettingLanguageListView) itemView;
        }
        if(languageListView != null) {
            languageListView.setAdapter(languageListAdapter);
            // Registering this presenter lets the adapter report choices back through
            // onLanguageSelected.
            languageListAdapter.setListener(this);
            languageListView.setOnItemClickListener(this);
        }
    }

    @Override
    public void onDownload(PackageRecord pkgRecord) {

    }

    @Override
    public void onLanguageSelected(final String code, final String packageName, String languageName) {
        // No dialog is built when there is no current activity or it is finishing, because the
        // dialog is created on that activity.
        Activity activity = AppContext.getCurrentActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final SimpleDialog dialog = new SimpleDialog(activity);
        dialog.setAdMarkVisible(false);
        dialog.setTitleVisible(true);
        dialog.setTitleText(R.string.language_translation);
        // The chosen language's display name is formatted into the confirmation text.
        String message = AppContext.getContext().getString(R.string.language_change_tips, languageName);
        dialog.setContentDescription(message);
        dialog.setOkButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On confirm, the steps run in this order: save the language code and package,
                // zero the stored timestamp and commit the preferences, close the dialog, go back
                // when the host is a SettingBaseFragment, then show the pop-up.
                ConfigManager.getInstance().setLanguage(code, packageName);
                PrefManager prefManager = PrefManager.getInstance();
                // The value under this key is set to 0 and committed at once, before the page is
                // left.
                prefManager.putLong("key_synchronou_launch_image_timestamp", 0L);
                prefManager.commit();
                dialog.dismiss();
                if(host instanceof SettingBaseFragment) {
                    ((SettingBaseFragment)host).goBack();
                }
                showRestartTip();
            }
        });
        dialog.setCancelButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only closes the dialog, leaving the language unchanged.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showRestartTip() {
        // The manager is kept in a final local so that the animation callback dismisses the same
        // instance, whether or not the animation reports success.
        final PopViewManager popViewManager = PopViewManager.getInstance(AppContext.getContext(), 0);
        popViewManager.show(new LoadingHookDrawable.OnHookAnimEndListener() {
            @Override
            public void onAnimationEnd(boolean success) {
                popViewManager.dismiss();
            }
        });
    }

}
