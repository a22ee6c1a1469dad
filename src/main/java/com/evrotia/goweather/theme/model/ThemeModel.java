package com.evrotia.goweather.theme.model;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.evrotia.goweather.function.background.config.BackgroundKeys;
import com.evrotia.goweather.theme.bean.BitmapBean;
import com.evrotia.goweather.theme.bean.SupportWidgetBean;

/**
 * State of installed themes: banner image (the package icon) and whether a theme is the one in
 * use for the background.
 */
public class ThemeModel {

    public BitmapBean loadBannerBitmap(Context context, SupportWidgetBean bean) {
        try {
            Drawable icon = context.getPackageManager().getApplicationIcon(bean.getPackageName());
            if (icon instanceof BitmapDrawable) {
                return new BitmapBean(((BitmapDrawable) icon).getBitmap());
            }
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, icon.getIntrinsicWidth()),
                    Math.max(1, icon.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
            icon.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
            icon.draw(new Canvas(bitmap));
            return new BitmapBean(bitmap);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public boolean isThemeApplied(Context context, SupportWidgetBean bean) {
        return bean.getPackageName().equals(BackgroundKeys.getInstance().getPackageName());
    }

    /** No version data of installed themes is known, so none reports an update. */
    public boolean hasUpdate(Context context, SupportWidgetBean bean) {
        return false;
    }
}
