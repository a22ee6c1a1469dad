package com.evrotia.goweather.function.background.config;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.AppContext;
import com.evrotia.goweather.function.background.bean.BackgroundBean;
import com.evrotia.goweather.function.background.bean.BackgroundReader;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Scene registry of the weather background: which scene stands for which weather and time of day.
 * Scenes are the xml scripts dynamicbg_&lt;weather&gt;_&lt;day|night&gt; of the current background theme
 * package (this app by default).
 */
public class BackgroundKeys {
    /** Scene names by weather type: 1 n/a, 2 sunny, 3 cloudy, 4 overcast, 5 snow, 6 fog, 7 rain, 8 thunder. */
    private static final String[] SCENES = {"na", "na", "sunny", "cloudy", "overcast", "snow", "fog", "rain", "thunder"};
    private static BackgroundKeys sInstance;

    private final ConcurrentHashMap<String, BackgroundBean> mScenes = new ConcurrentHashMap<String, BackgroundBean>();
    private volatile String mPackageName;

    public static synchronized BackgroundKeys getInstance() {
        if (sInstance == null) {
            sInstance = new BackgroundKeys();
        }
        return sInstance;
    }

    /** Builds the registry once; later calls keep it. */
    public static void init() {
        getInstance();
    }

    /** Weather icons of the widgets, in the order IconUtils.getWeatherIcon reads. */
    public static final int[] WEATHER_ICON_IDS = {R.drawable.weather_icon_na, R.drawable.weather_icon_sunny,
            R.drawable.weather_icon_sunny_night, R.drawable.weather_icon_cloudy, R.drawable.weather_icon_cloudy_night,
            R.drawable.weather_icon_overcast, R.drawable.weather_icon_snowy, R.drawable.weather_icon_foggy,
            R.drawable.weather_icon_rainy, R.drawable.weather_icon_thunderstorm};

    /**
     * @param lightText the scene's text colour; every scene of a theme serves both
     */
    public static String buildKey(int type, boolean lightText, boolean isNight) {
        String scene = type > 0 && type < SCENES.length ? SCENES[type] : SCENES[0];
        return "dynamicbg_" + scene + (isNight ? "_night" : "_day");
    }

    public String getPackageName() {
        return mPackageName != null ? mPackageName : AppContext.getContext().getPackageName();
    }

    /** Switches the background theme; its scenes are read again. */
    public void setPackageName(String packageName) {
        if (!packageName.equals(mPackageName)) {
            mPackageName = packageName;
            mScenes.clear();
        }
    }

    /**
     * The scene of the key in the current theme. A theme without a night scene shows its day one,
     * and a theme without the weather shows this app's scene.
     */
    public BackgroundBean getBackground(String key) {
        BackgroundBean bean = mScenes.get(key);
        if (bean == null) {
            BackgroundReader reader = new BackgroundReader(AppContext.getContext());
            String dayKey = key.replace("_night", "_day");
            bean = reader.read(key, getPackageName());
            if (bean == null) {
                bean = reader.read(dayKey, getPackageName());
            }
            if (bean == null && !AppContext.getContext().getPackageName().equals(getPackageName())) {
                bean = reader.read(key, null);
                if (bean == null) {
                    bean = reader.read(dayKey, null);
                }
            }
            if (bean != null) {
                mScenes.put(key, bean);
            }
        }
        return bean;
    }
}
