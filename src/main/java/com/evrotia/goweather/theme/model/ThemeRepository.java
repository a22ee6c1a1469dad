package com.evrotia.goweather.theme.model;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.function.background.config.BackgroundKeys;
import com.evrotia.goweather.theme.bean.BannerConfig;
import com.evrotia.goweather.theme.bean.SupportWidgetBean;
import com.evrotia.goweather.theme.themestore.WidgetApplyThemeGuideActivity;
import com.evrotia.goweather.util.ThemeTypeUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Installed themes: this app's own theme and the theme packages on the device.
 */
public class ThemeRepository extends ThemeModel {

    /**
     * @param type 1 widget, 2 wallpaper, 3 background, 4 clock themes
     */
    public List<SupportWidgetBean> loadThemes(Context context, int type) {
        List<SupportWidgetBean> list = new ArrayList<SupportWidgetBean>();
        if (type == 2) {
            return list;
        }
        list.add(new SupportWidgetBean(context.getPackageName(), ThemeTypeUtils.ALL_WIDGETS));
        for (ApplicationInfo info : context.getPackageManager().getInstalledApplications(0)) {
            if (ThemeTypeUtils.isThemePackage(info.packageName)) {
                list.add(new SupportWidgetBean(info.packageName, ThemeTypeUtils.ALL_WIDGETS));
            }
        }
        return list;
    }

    public boolean isThemeInUse(Context context, SupportWidgetBean bean) {
        return isThemeApplied(context, bean);
    }

    public boolean getCouponMode(Context context) {
        return false;
    }

    public BannerConfig getBannerConfig() {
        return new BannerConfig(R.drawable.goplay_default_banner);
    }

    /** Package names of the installed themes. */
    public Set<String> queryThemeState(Context context) {
        Set<String> installed = new HashSet<String>();
        for (SupportWidgetBean bean : loadThemes(context, 1)) {
            installed.add(bean.getPackageName());
        }
        return installed;
    }

    /**
     * A widget theme opens the guide to applying it to a widget; any other theme is applied to the
     * background, which reloads its scene.
     */
    public void handleLocalThemeClick(Context context, SupportWidgetBean bean) {
        if (ThemeTypeUtils.isWidgetTheme(bean.getPackageName())) {
            context.startActivity(new Intent(context, WidgetApplyThemeGuideActivity.class));
            return;
        }
        BackgroundKeys.getInstance().setPackageName(bean.getPackageName());
        context.sendBroadcast(new Intent("com.sytadex.go.weatherapp.weatherwidget.lite.ACTION_BACKGROUND_CHANGE_FINISH"));
    }
}
