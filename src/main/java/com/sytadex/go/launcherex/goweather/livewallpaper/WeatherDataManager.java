/*
 * Turns the app's weather events for the selected city into calls on the wallpaper's callbacks.
 * init registers with the weather data manager, the setting controller, the location manager and
 * the time broadcasts, then requests the city's weather; release undoes all four. Weather events
 * are dropped unless their key matches mKey, which location events keep in step with the selected
 * city. The first current and first forecast result go out as loaded, with detail and unit, and
 * later ones go out as updates. Day or night is worked out from the forecast's sunrise and sunset
 * and rechecked each minute.
 */
package com.sytadex.go.launcherex.goweather.livewallpaper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.format.DateFormat;

import com.evrotia.goweather.function.location.model.LocationBean;
import com.evrotia.goweather.function.location.module.LocationManager2;
import com.evrotia.goweather.function.setting.module.GoSettingController;
import com.evrotia.goweather.function.setting.module.SettingChangeListener;
import com.evrotia.goweather.function.weather.bean.CurrentBean;
import com.evrotia.goweather.function.weather.bean.Forecast10DayBean;
import com.evrotia.goweather.function.weather.bean.Forecast24hBean;
import com.evrotia.goweather.function.weather.bean.LocalDataBean;
import com.evrotia.goweather.function.weather.bean.Past24hBean;
import com.evrotia.goweather.function.weather.bean.TipsBean;
import com.evrotia.goweather.util.TimeUtil;
import com.sytadex.go.launcherex.goweather.livewallpaper.callback.DataListener;
import com.sytadex.go.launcherex.goweather.livewallpaper.callback.OverlayCallback;
import com.sytadex.go.launcherex.goweather.livewallpaper.callback.WallpaperCallback;
import com.sytadex.go.launcherex.goweather.livewallpaper.callback.WeatherCallback;
import com.sytadex.go.launcherex.goweather.livewallpaper.model.WeatherData;
import com.sytadex.go.launcherex.goweather.livewallpaper.model.WeatherDetail;
import com.sytadex.go.launcherex.goweather.livewallpaper.model.WeatherType;

import java.util.ArrayList;

/**
 * The wallpaper's data: the selected city's weather from the app's weather data, the clock and
 * the temperature unit, handed on to the wallpaper's callbacks.
 */
public class WeatherDataManager implements com.evrotia.goweather.function.weather.module.WeatherDataManager.WeatherListener,
        SettingChangeListener, LocationManager2.LocationObserver {

    private Context mContext;
    private WallpaperCallback mWallpaperCallback;
    private WeatherCallback mWeatherCallback;
    private OverlayCallback mOverlayCallback;
    private DataListener mDataListener;

    private String mKey;
    private String mCity = "";
    /**
     * Type 0 until the first current weather arrives. The reset call uses it when no city is
     * selected.
     */
    private WeatherType mType = new WeatherType(0);
    private boolean mNight;
    private String mTime;
    /**
     * Sunrise and sunset stay null until a forecast arrives, and isNightNow passes them to
     * TimeUtil.isDayTime as they are.
     */
    private String mSunrise;
    private String mSunset;
    /**
     * Each flag chooses between loaded and updated for its kind of result. Neither is reset in
     * this class, even when the city changes.
     */
    private boolean mCurrentLoaded;
    private boolean mForecastLoaded;

    private final BroadcastReceiver mTimeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onTick();
        }
    };

    public WeatherDataManager(Context context, WallpaperCallback wallpaperCallback, WeatherCallback weatherCallback,
            OverlayCallback overlayCallback, DataListener dataListener) {
        mContext = context;
        mWallpaperCallback = wallpaperCallback;
        mWeatherCallback = weatherCallback;
        mOverlayCallback = overlayCallback;
        mDataListener = dataListener;
    }

    /**
     * Starts the background set and asks the app for the selected city's weather.
     */
    public void init() {
        com.evrotia.goweather.function.weather.module.WeatherDataManager.getInstance().addListener(this);
        // The same id 1 is passed to unregisterListener in release.
        GoSettingController.getInstance().registerListener(this, 1);
        LocationManager2.getInstance().addListener(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        // ACTION_TIME_TICK reaches only receivers registered at runtime, like this one. The other
        // two actions catch clock and time zone changes between ticks.
        mContext.registerReceiver(mTimeReceiver, filter);
        mTime = currentTime();
        // Worked out before any forecast, so sunrise and sunset are still null at this point.
        mNight = isNightNow();
        // The background starts before any weather is known. Weather-type changes reach it later
        // through onBackgroundUpdate.
        mWallpaperCallback.onBackgroundChanged(true, mContext.getPackageName());
        LocationBean location = LocationManager2.getInstance().getSelectedLocation();
        if (location != null) {
            mKey = location.getKey();
            mCity = location.getLocalizedName();
            // The results come back through onCurrent and onForecast10Day under mKey.
            com.evrotia.goweather.function.weather.module.WeatherDataManager.getInstance()
                    .refreshAll(System.currentTimeMillis(), mKey, false, true);
        } else {
            // With no city, no request is made, and the weather callback is reset with a new
            // WeatherData and type 0.
            mWeatherCallback.onWeatherReset(mType, new WeatherData(), mContext.getResources());
        }
    }

    public void setTime(String time) {
        mTime = time;
    }

    public WeatherType getWeatherType() {
        return mType;
    }

    public WeatherDetail getWeatherDetail() {
        return new WeatherDetail(mNight);
    }

    /** Setting 1: 0 is Celsius. */
    public boolean isCelsius() {
        return GoSettingController.getInstance().getSettingItem1() == 0;
    }

    public void release() {
        com.evrotia.goweather.function.weather.module.WeatherDataManager.getInstance().removeListener(this);
        GoSettingController.getInstance().unregisterListener(this, 1);
        LocationManager2.getInstance().removeListener(this);
        try {
            // Catching IllegalArgumentException lets release run even when the receiver is not
            // registered, for example when release is called twice.
            mContext.unregisterReceiver(mTimeReceiver);
        } catch (IllegalArgumentException ignored) {
        }
    }

    private String currentTime() {
        // The 12-hour form has no AM/PM marker, unlike the h:mm a pattern the renderers use.
        return DateFormat.format(DateFormat.is24HourFormat(mContext) ? "HH:mm" : "h:mm", System.currentTimeMillis()).toString();
    }

    private boolean isNightNow() {
        return !TimeUtil.isDayTime(TimeUtil.toTime(System.currentTimeMillis()), mSunrise, mSunset);
    }

    private int timeStatus() {
        return mNight ? 1 : 0;
    }

    /**
     * Each minute the time text is redrawn; when day turns to night or back, the scene changes.
     */
    void onTick() {
        boolean night = isNightNow();
        if (night != mNight) {
            mNight = night;
            // The data listener is told only on a switch between day and night, and it gets the
            // current time text.
            mDataListener.onTimeChanged(currentTime());
        }
        // The overlay time is refreshed on every tick, with force false.
        mOverlayCallback.onTimeRefresh(timeStatus(), DateFormat.is24HourFormat(mContext), false);
    }

    @Override
    public void onSettingChanged(int settingId) {
        // Any setting id that reaches here redraws the weather line, and the unit is read from the
        // controller each time rather than cached.
        mOverlayCallback.onWeatherInfoRefresh(timeStatus(), isCelsius());
    }

    @Override
    public void onCurrent(long requestId, String key, ArrayList<CurrentBean> beans) {
        // Results for another city, and empty results, are ignored without changing anything.
        if (key == null || !key.equals(mKey) || beans == null || beans.isEmpty()) {
            return;
        }
        // Only the first bean of the list is used.
        CurrentBean current = beans.get(0);
        WeatherData data = new WeatherData();
        data.city = mCity;
        data.description = current.getWeatherText();
        // The value is narrowed to float, and OverlayRenderer later cuts it to an int.
        data.temperature = (float) current.getTemperature().getValue();
        // The old type is kept before mType is replaced, so a change can be detected below.
        int oldType = mType.getType();
        mType = new WeatherType(current.getWeatherType());
        boolean night = isNightNow();
        // A day-night switch is checked here too, so a late result still moves the scene to the
        // right time of day.
        if (night != mNight) {
            mNight = night;
            mDataListener.onTimeChanged(currentTime());
        }
        if (!mCurrentLoaded) {
            mCurrentLoaded = true;
            // The first result carries the detail and unit, and this branch sends no background
            // update.
            mWeatherCallback.onCurrentWeatherLoaded(mType, data, getWeatherDetail(), isCelsius(), mContext.getResources());
        } else {
            mWeatherCallback.onCurrentWeatherUpdated(mType, data, mContext.getResources());
            // Later results rebuild the background only when the type number differs from the
            // previous one: 3 after 1 triggers it, 3 after 3 does not.
            if (oldType != mType.getType()) {
                mWallpaperCallback.onBackgroundUpdate(mType.getType(), mNight, isCelsius());
            }
        }
    }

    @Override
    public void onForecast10Day(long requestId, String key, Forecast10DayBean bean) {
        // Forecasts for another city or with no days are ignored. The entry at index 0 is taken as
        // today.
        if (key == null || !key.equals(mKey) || bean == null || bean.getDailyForecasts().isEmpty()) {
            return;
        }
        Forecast10DayBean.DailyForecasts today = (Forecast10DayBean.DailyForecasts) bean.getDailyForecasts().get(0);
        // Today's sunrise and sunset feed every later isNightNow call until the next forecast.
        mSunrise = today.getSun().getRise();
        mSunset = today.getSun().getSet();
        WeatherData data = new WeatherData();
        data.high = (float) today.getTemperature().getMaximum().getValue();
        data.low = (float) today.getTemperature().getMinimum().getValue();
        if (!mForecastLoaded) {
            mForecastLoaded = true;
            mWeatherCallback.onForecastLoaded(mType, data, getWeatherDetail(), isCelsius(), mContext.getResources());
        } else {
            mWeatherCallback.onForecastUpdated(mType, data, mContext.getResources());
        }
        // With the new sun times the state can flip at once. onTick then updates mNight, tells the
        // data listener and refreshes the overlay right away instead of at the next minute.
        if (isNightNow() != mNight) {
            onTick();
        }
    }

    /**
     * The wallpaper follows the app's selected city; the app's refresh of that city then delivers
     * its weather under the new key.
     */
    @Override
    public void onLocationUpdated(LocationBean loc) {
        // Only a selected location with a new key switches the city. The loaded flags stay set, so
        // the new city's first results go out as updates.
        if (loc.isSelected() && !loc.getKey().equals(mKey)) {
            mKey = loc.getKey();
            mCity = loc.getLocalizedName();
        }
    }

    @Override
    public void onAutoLocationApplied(LocationBean loc) {
        // An auto-located city is handled exactly like an updated one.
        onLocationUpdated(loc);
    }

    @Override
    public void onKeyChanged(String oldKey, String newKey) {
        // Follows a renamed key of the city being shown, so later events still match. Renames of
        // other cities are ignored.
        if (oldKey.equals(mKey)) {
            mKey = newKey;
        }
    }

    @Override
    public void onLocationAdded(LocationBean location) {
    }

    @Override
    public void onLocationRemoved(LocationBean location) {
    }

    @Override
    public void onLocationsFailed() {
    }

    @Override
    public void onKeyLookupFailed(String key) {
    }

    /**
     * This event and the remaining listener events need no action here.
     */
    @Override
    public void onLoadStart(long requestId, String key) {
    }

    @Override
    public void onFinish(long requestId, String key) {
    }

    @Override
    public void onEmpty(long requestId, String key) {
    }

    @Override
    public void onForecast24h(long requestId, String key, ArrayList<Forecast24hBean> beans) {
    }

    @Override
    public void onTips(long requestId, String key, ArrayList<TipsBean> beans) {
    }

    @Override
    public void onPast24h(long requestId, String key, ArrayList<Past24hBean> beans) {
    }

    @Override
    public void onMaps(long requestId, String key, LocalDataBean.Maps maps) {
    }

    @Override
    public void onError(long requestId, String key, int errorPosition, int errorCode, Exception e) {
    }
}
