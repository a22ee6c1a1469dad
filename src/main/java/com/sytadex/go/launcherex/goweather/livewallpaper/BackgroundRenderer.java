package com.sytadex.go.launcherex.goweather.livewallpaper;

import android.content.Context;
import android.text.format.DateFormat;

import com.evrotia.goweather.animation.Layer;
import com.evrotia.goweather.function.background.bean.BackgroundBean;
import com.evrotia.goweather.function.background.config.BackgroundBuilder;
import com.evrotia.goweather.function.background.config.BackgroundKeys;
import com.evrotia.goweather.util.Logger;
import com.sytadex.go.launcherex.goweather.livewallpaper.callback.BackgroundCallback;
import com.sytadex.go.launcherex.goweather.livewallpaper.callback.ItemListener;

/**
 * Builds the wallpaper's scene for a weather type and day time from the same background scenes
 * as the app, and hands it on as a Layer.
 */
public class BackgroundRenderer {

    private Context mContext;
    private ItemListener mItemListener;
    private BackgroundCallback mBackgroundCallback;
    private boolean mIsDynamic = true;
    private String mKey;

    public BackgroundRenderer(Context context, ItemListener itemListener, BackgroundCallback backgroundCallback) {
        mContext = context;
        mItemListener = itemListener;
        mBackgroundCallback = backgroundCallback;
    }

    public void setIsDynamic(boolean isDynamic) {
        mIsDynamic = isDynamic;
    }

    /**
     * A new background set: the next update builds a scene again.
     */
    public void init(String type) {
        mKey = null;
    }

    /**
     * Builds the scene for the type unless it is the one shown and force is off. A dynamic
     * background keeps the engine drawing, a static one lets it idle.
     */
    public void updateBackground(int type, boolean isNight, boolean isCelsius, boolean force) {
        String key = BackgroundKeys.buildKey(type, true, isNight);
        if (key.equals(mKey) && !force) {
            return;
        }
        BackgroundBean bean = BackgroundKeys.getInstance().getBackground(key);
        if (bean == null) {
            Logger.d("BackgroundRenderer", "no scene for " + key);
            return;
        }
        mKey = key;
        Layer layer = new BackgroundBuilder(mContext, bean, true).buildBackground(bean.getPackageName());
        String time = DateFormat.format(DateFormat.is24HourFormat(mContext) ? "HH:mm" : "h:mm a",
                System.currentTimeMillis()).toString();
        mItemListener.onSceneReady(layer, mIsDynamic, isNight ? 1 : 0, time);
    }

    public void clear() {
        mKey = null;
    }
}
