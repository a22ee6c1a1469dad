/*
 * Switches the dynamic background view to the scene for a weather type and day/night state, using
 * beans the BackgroundLoader has already cached. changeBackground builds a key and looks it up. On
 * a hit it records the new state and asks BackgroundDrawer for a layer sized to the view. The
 * drawer answers through onLayerLoaded, which starts the view and installs the layer. On a miss it
 * shows a toast and queues a load, so a later call with the same arguments can succeed.
 */
package com.evrotia.goweather.theme.ui;

import android.content.Context;
import android.widget.Toast;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.animation.Layer;
import com.evrotia.goweather.function.background.bean.BackgroundBean;
import com.evrotia.goweather.function.background.config.BackgroundDrawer;
import com.evrotia.goweather.function.background.config.BackgroundKeys;
import com.evrotia.goweather.function.background.ui.DynamicBackgroundView;

/**
 * 换背景封装
 */
public class BackgroundSwitcher implements BackgroundDrawer.Callback {
    private DynamicBackgroundView backgroundView;
    private BackgroundDrawer renderer;
    /**
     * The last state that was applied. These start at 0 and false, so a first call with type 0,
     * dayOrNight 0 and isNight false matches them and is ignored.
     */
    private int type;
    private int dayOrNight;
    private boolean isNight;
    private BackgroundLoader backgroundLoader;
    private Context mContext;

    public BackgroundSwitcher(Context context, DynamicBackgroundView view, BackgroundLoader loader) {
        mContext = context;
        backgroundView = view;
        backgroundLoader = loader;
        renderer = new BackgroundDrawer(context);
        // Registers this object so that layers built by loadLayer come back through onLayerLoaded.
        renderer.setCallback(this);
    }

    public void setBackgroundColor(int color) {
        backgroundView.setBackgroundColor(color);
    }

    /**
     * 切换背景，参数与当前相同时不处理
     *
     * @param type       需要切换的天气类型
     * @param dayOrNight (day or night)
     * @param isNight    用于生成背景键
     */
    public void changeBackground(int type, int dayOrNight, boolean isNight) {
        // Nothing happens until the view has been laid out, because the layer is sized to the
        // view's width and height.
        if (backgroundView.getWidth() != 0 && backgroundView.getHeight() != 0) {
            if ((this.type != type || this.dayOrNight != dayOrNight
                    || this.isNight != isNight)) {
                // State is stored only when the background is found in the cache, so repeating
                // the same arguments after a cache miss tries again.
                String key = getBackgroundKey(type, isNight, dayOrNight);
                BackgroundBean info = backgroundLoader.getBackground(key);
                if (info != null) {
                    this.type = type;
                    this.dayOrNight = dayOrNight;
                    this.isNight = isNight;
            		renderer.loadLayer(info, backgroundView.getWidth(), backgroundView.getHeight());
                } else {
                    Toast.makeText(mContext, R.string.fail_change_background, Toast.LENGTH_SHORT)
                            .show();
                    // The loaded bean lands in the cache but is not applied; it takes effect only
                    // when changeBackground is called again.
                    backgroundLoader.loadBackground(key);
                }
            }
        }
    }

    /**
     * 获取当前背景键
     */
    private String getBackgroundKey(int type, boolean isNight, int dayOrNight) {
        // Values 0 and 1 count as day, and any other value counts as not day. For example,
        // dayOrNight 2 with isNight true passes isDay false and isNight true to the key builder.
        boolean isDay = dayOrNight == 1 || dayOrNight == 0;
        return BackgroundKeys.buildKey(type, isDay, isNight);
    }

    private void applyInfo(Layer info) {
        // A null layer is ignored and the current background stays in place.
        if (info == null) {
            return;
        }
        backgroundView.onStart();
        backgroundView.setLayer(info, true);
    }

    @Override
    public void onLayerLoaded(Layer info, BackgroundBean theme,
                                  int x, int y) {
        // Only the layer is used; the bean and the x and y values are ignored.
        applyInfo(info);
    }
}
