/*
 * Shows a weather-dependent animated background behind the main screen, and blurs and dims it when
 * events ask for that. Weather callbacks record the current weather type and the 10-day forecast.
 * The forecast sets the sunrise and sunset times and triggers applyDynamicBackground. That method
 * picks a scene from the weather type, the text colour and the night state, and has
 * BackgroundDrawer build a Layer. The build runs asynchronously, with the result arriving in
 * onLayerLoaded, or synchronously when the view bounds change. onBackgroundLoaded cross-fades from
 * a snapshot of the old frame, installs the layer and posts a BackgroundEvent. A broadcast
 * receiver re-applies the scene on time changes and on several app actions, while EventBus events
 * animate the alpha of the blur and mask layers. onCreateView must run before onActivityCreated,
 * because the latter wraps dynamicBackgroundView in a ViewBoundsWatcher.
 */
package com.evrotia.goweather.function.background.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.AppContext;
import com.evrotia.goweather.ClockConfig;
import com.evrotia.goweather.animation.Layer;
import com.evrotia.goweather.config.AppConfig;
import com.evrotia.goweather.event.BackgroundEvent;
import com.evrotia.goweather.function.background.bean.BackgroundBean;
import com.evrotia.goweather.function.background.bean.LiveBackgroundBean;
import com.evrotia.goweather.function.background.config.BackgroundConstants;
import com.evrotia.goweather.function.background.config.BackgroundDrawer;
import com.evrotia.goweather.function.background.config.BackgroundKeys;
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
import com.evrotia.goweather.function.weather.module.WeatherDataManager;
import com.evrotia.goweather.statistics.StatisticsManager2;
import com.evrotia.goweather.ui.AnimationEndListener;
import com.evrotia.goweather.ui.BaseFragment;
import com.evrotia.goweather.ui.BoundsListener;
import com.evrotia.goweather.ui.ViewBoundsWatcher;
import com.evrotia.goweather.ui.blur.BlurLayout;
import com.evrotia.goweather.ui.blur.RenderScriptBlur;
import com.evrotia.goweather.util.BitmapUtils;
import com.evrotia.goweather.util.IconUtils;
import com.evrotia.goweather.util.Logger;
import com.evrotia.goweather.util.ThemeTypeUtils;
import com.evrotia.goweather.thread.ThreadExecutorProxy;

import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the renderer callback for finished layers, as a setting and weather listener that feeds
 * the scene state, and as the bounds listener that rebuilds the scene after layout.
 */
public class BackgroundFragment extends BaseFragment
        implements BackgroundDrawer.Callback, SettingChangeListener, WeatherDataManager.WeatherListener, BoundsListener {

    /** Snapshot of the background, faded out when a new background is shown */
    private ImageView snapshotView;
    /**
     * Full-screen translucent overlay above the snapshot; its alpha and visibility always move
     * together with blurLayout's in animateAlpha and setAlphaImmediately.
     */
    private ImageView colorMaskView;
    /**
     * Blurred copy of dynamicBackgroundView, stacked above it in backgroundContainer; it stays
     * GONE until the first alpha change makes it visible.
     */
    private BlurLayout blurLayout;
    /**
     * Holds the dynamic view, the placeholder and the blur layer; fadeOutSnapshot draws this
     * container to capture the outgoing frame.
     */
    private FrameLayout backgroundContainer;
    /**
     * Builds Layers for a BackgroundBean; loadLayer results come back through onLayerLoaded, while
     * createLayer returns one directly.
     */
    private BackgroundDrawer bgRenderer;
    /**
     * Singleton that resolves scene keys to BackgroundBeans and holds the active theme package
     * name checked for live themes.
     */
    private BackgroundKeys bgManager;
    /**
     * Assigned only in onLayerLoaded, so it holds the bean of the last asynchronously delivered
     * layer.
     */
    private BackgroundBean currentBackground;
    private DynamicBackgroundView dynamicBackgroundView = null;
    private ImageView placeholderView;
    private WeatherDataManager weatherDataManager;
    private GoSettingController settingController;
    private ClockConfig weatherSetting;
    /**
     * The single alpha animation in flight; each new alpha request cancels it first.
     */
    private ValueAnimator alphaAnimator;

    /** Type of the background */
    private int bgType = 1;
    /** Type of the current weather. updated when the weather data is loaded. */
    private int weatherType = bgType;
    /** 白字还是黑字 */
    private boolean lightText = true;
    /** is night time ? */
    private boolean isNight = true;

    /** the currrent live background */
    private LiveBackgroundBean liveBackground;

    /**
     * Default day window of 06:00 to 18:00, restored whenever the forecast times fail to parse;
     * onClockTick compares each minute tick against these four fields.
     */
    private int sunriseHour = 6;
    private int sunriseMinute = 0;
    private int sunsetHour = 18;
    private int sunsetMinute = 0;

    /** 背景图索引 */
    private int bgIndex = 0;

    /**
     * Alpha the blur and mask layers last settled at; it starts at the float default 0, so the
     * first fade runs upward from fully transparent.
     */
    private float currentAlpha;
    /**
     * Stored by events 2 and 4 and used later by event 1 in fadeToTargetAlpha.
     */
    private float targetAlpha;
    private int maxAlpha = 255;

    /**
     * Stays null until onCurrent sees data for the selected location; onSettingChanged and
     * onClockTick skip refreshing while it is null.
     */
    private CurrentBean currentWeather = null;
    /**
     * Latest forecast for the selected location; while it is null, isNightTime falls back to the
     * cached isNight flag.
     */
    private Forecast10DayBean forecast = null;

    private int pendingType = -1;
    /**
     * Chooses the value passed to the statistics uploads in onBackgroundLoaded: "2" when true, "1"
     * otherwise.
     */
    private boolean isAlternate = false;

    private boolean isLoading = false;

    /**
     * Watches dynamicBackgroundView and reports its size and position to onBoundsChanged.
     */
    private ViewBoundsWatcher bgViewController;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The guard keeps a re-created activity from registering this fragment twice with
        // EventBus.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        bgRenderer = new BackgroundDrawer(getActivity());
        bgRenderer.setCallback(this);

        // Needs dynamicBackgroundView from onCreateView, which the fragment lifecycle runs before
        // this method.
        bgViewController = new ViewBoundsWatcher(dynamicBackgroundView, this);

        bgManager = BackgroundKeys.getInstance();

        weatherDataManager = WeatherDataManager.getInstance();
        weatherDataManager.addListener(this);

        settingController = GoSettingController.getInstance();
        // Registers for setting message 6, the only id onSettingChanged acts on; onDestroy
        // unregisters the same id.
        settingController.registerListener(this, 6);

        // 获取天气设置信息
        weatherSetting = ClockConfig.getInstance();

        // 注册时间事件广播接收器
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        intentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        intentFilter.addAction("com.sytadex.go.weatherapp.weatherwidget.lite.goweather.ACTION_UPDATE_DATA");
        intentFilter.addAction("com.sytadex.go.weatherapp.weatherwidget.lite.ACTION_SCREEN_BACKGROUND_LOADING_FINISH");
        intentFilter.addAction("com.sytadex.go.weatherapp.weatherwidget.lite.ACTION_BACKGROUND_CHANGE_FINISH");
        intentFilter.addAction("com.sytadex.go.weatherapp.weatherwidget.lite.ACTION_DYNAMICBACKGROUND_ONE_RELOAD_DONE");
        // Paired with the unregisterReceiver call in onDestroy, so ticks stop reaching this
        // fragment once it is destroyed.
        getActivity().registerReceiver(mReceiver, intentFilter);
        lightText = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Forwards the lifecycle to the dynamic view; onStop below stops it again and also stops
        // the blur.
        dynamicBackgroundView.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean isHideOnSwitch() {
        return true;
    }

    @Override
    public int getContainerId() {
        return R.id.main_layout;
    }

    @Override
    public void onStop() {
        super.onStop();
        dynamicBackgroundView.onStop();
        blurLayout.stopBlur();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Children added later draw on top. The stacking order is the container (dynamic view,
        // placeholder, blur), then the fade snapshot, then the colour mask.
        FrameLayout rootView = new FrameLayout(getActivity());
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        backgroundContainer = new FrameLayout(getActivity());
        backgroundContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        rootView.addView(backgroundContainer);

        dynamicBackgroundView = new DynamicBackgroundView(getActivity());
        dynamicBackgroundView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        backgroundContainer.addView(dynamicBackgroundView);

        placeholderView = new ImageView(getActivity());
        placeholderView.setVisibility(View.GONE);
        backgroundContainer.addView(placeholderView);

        dynamicBackgroundView.setId(R.id.dynamic_background);

        blurLayout = new BlurLayout(getActivity());
        // The blur layer takes its content from the dynamic view, so both must stay in the same
        // container.
        blurLayout.setViewToBlur(dynamicBackgroundView);
        blurLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        blurLayout.setId(R.id.blur_layout);
        blurLayout.setVisibility(View.GONE);
        blurLayout.cacheOffset();
        blurLayout.captureSnapshot();

        backgroundContainer.addView(blurLayout);

        snapshotView = new ImageView(getActivity());
        snapshotView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        rootView.addView(snapshotView);

        colorMaskView = new ImageView(getActivity());
        // Fixed translucent colour, stretched by FIT_XY to fill the whole view regardless of size.
        colorMaskView.setImageDrawable(new ColorDrawable(Color.parseColor("#4D282828")));
        colorMaskView.setScaleType(ImageView.ScaleType.FIT_XY);
        colorMaskView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        colorMaskView.setVisibility(View.GONE);
        rootView.addView(colorMaskView);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the bounds watcher before releasing the views it observes.
        bgViewController.destroy();
        dynamicBackgroundView.release();
        blurLayout.release();
    }

    /**
     * 析构方法
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the renderer callback so later layer results are not delivered back to this
        // destroyed fragment.
        bgRenderer.setCallback(null);
        weatherDataManager.removeListener(this);
        settingController.unregisterListener(this, 6);

        // 解注册广播接收器
        if (mReceiver != null) {
            getActivity().unregisterReceiver(mReceiver);
        }

        EventBus.getDefault().unregister(this);
    }

    /**
     * @see WeatherDataManager.WeatherListener#onLoadStart(long, String)
     */
    @Override
    public void onLoadStart(long requestId, String location) {
    }

    /**
     * @see WeatherDataManager.WeatherListener#onFinish(long, String)
     */
    @Override
    public void onFinish(long requestId, String location) {
    }

    /**
     * @see WeatherDataManager.WeatherListener#onEmpty(long, String)
     */
    @Override
    public void onEmpty(long requestId, String location) {
    }

    /**
     * Callback method executed when the current weather data loaded.
     *
     * @param refId
     * @param key
     * @param currentList
     */
    @Override
    public void onCurrent(long refId, String key, ArrayList<CurrentBean> currentList) {
        // Only data for the selected location counts. An empty list leaves the previous weather in
        // place, and no redraw happens here; the redraw waits for the forecast callback.
        LocationBean currentLoc = LocationManager2.getInstance().getSelectedLocation();
        // Determine if the weather data is for the current location or some one
        // else's
        if (currentLoc != null && TextUtils.equals(currentLoc.getKey(), key)) {
            if (!currentList.isEmpty()) {
                currentWeather = currentList.get(0);
                weatherType = currentWeather.getWeatherType();
            }
        }
    }

    /**
     * Callback method executed when the 24 hour forecast data loaded.
     *
     * @param key
     * @param weekList
     */
    @Override
    public void onForecast24h(long refId, String key, ArrayList<Forecast24hBean> weekList) {
    }

    /**
     * Callback method executed when the forecast data loaded.
     *
     * @param key
     * @param daily
     */
    @Override
    public void onForecast10Day(long refId, String key, Forecast10DayBean daily) {
        // Forecasts for other locations are ignored. Sun times are parsed first so clock ticks
        // compare against the new values, and only then is the scene refreshed.
        LocationBean currentLoc = LocationManager2.getInstance().getSelectedLocation();
        if (currentLoc != null && TextUtils.equals(currentLoc.getKey(), key)) {
            forecast = daily;
            updateSunTimes();

            refreshBackground(weatherType, false);
            // applyDynamicBackground skips its own bgType update when it returns early, for
            // example at zero size or with a live background already loaded. This assignment keeps
            // the later bounds-triggered rebuild on the new type.
            bgType = weatherType;
        }
    }

    /**
     * Callback method executed when the tips data loaded.
     */
    @Override
    public void onTips(long requestId, String location, ArrayList<TipsBean> pastHoursList) {
    }

    /**
     * Callback method executed when the historical data loaded.
     *
     * @param key
     * @param pastHoursList
     */
    @Override
    public void onPast24h(long refId, String key, ArrayList<Past24hBean> pastHoursList) {
    }

    /**
     * @see WeatherDataManager.WeatherListener#onMaps(long, String, LocalDataBean.Maps)
     */
    @Override
    public void onMaps(long refId, String key, LocalDataBean.Maps maps) {
        // Map data is not needed for background rendering.
    }

    /**
     * Callback method executed when error occurred parsing the weather data.
     *
     * @param refId
     * @param key
     * @param stateCode
     * @param responseCode
     * @param e
     */
    @Override
    public void onError(long refId, String key, int stateCode, int responseCode, Exception e) {

    }

    /**
     * Callback method executed when setting changed.
     *
     * @param msgId
     */
    @Override
    public void onSettingChanged(int msgId) {
        // Refreshes without force while keeping bgType, so a reload happens only if the day or
        // night state has changed since the last scene.
        switch (msgId) {
            case 6:
                if (currentWeather != null) {
                    refreshBackground(bgType, false);
                }
                break;

            default:
                break;
        }

    }

    /**
     * Check if the current day is night time
     *
     * @return
     */
    private boolean isNightTime() {
        // Without a forecast this returns the cached flag, which starts as true. Otherwise it uses
        // the first daily forecast: city time applies when both city-time settings are on and a
        // location is selected, and device time applies in every other case.
        if (forecast == null) {
            return isNight;
        } else {
            String sunRiseTime = forecast.getDailyForecasts().get(0).getSun().getRiseTime();
            String sunSetTime = forecast.getDailyForecasts().get(0).getSun().getSetTime();
            Date sunRiseDate = forecast.getDailyForecasts().get(0).getSun().getRiseDate();
            Date sunSetDate = forecast.getDailyForecasts().get(0).getSun().getSetDate();

            boolean isShowDifferentTimeZone = AppConfig.getInstance().isShowDifferentTimeZone();
            LocationBean loc = LocationManager2.getInstance().getSelectedLocation();

            if (isShowDifferentTimeZone && weatherSetting.isCityTimeEnabled() && loc != null) {
                int offset = loc.getTimeZoneOffset();
                return IconUtils.isNightAt(sunRiseTime, sunSetTime, weatherSetting.getCityTime(offset));
            } else {

                return IconUtils.isNightByDate(sunRiseDate, sunSetDate);
            }
        }
    }

    /**
     * @param weatherType2 weather type of the background
     * @param lightText2 whether the text is light
     * @return key of the background scene
     */
    private String getBackgroundKey(int weatherType2, boolean lightText2) {
        // The key combines the weather type, the text colour and the current night state, so any
        // change in these picks a different scene.
        return BackgroundKeys.buildKey(weatherType2, lightText2, isNightTime());
    }

    /**
     * @param type weather type of the background
     * @param animated whether to reload even if nothing changed
     */
    private void refreshBackground(final int type, boolean animated) {
        // Always loads through the asynchronous renderer path; animated only decides whether an
        // unchanged scene is reloaded.
        boolean force = animated;
        applyDynamicBackground(type, force, true);
    }

    /**
     * @param type weather type of the background
     * @param force reload even if type and day time did not change
     * @param bindNow load asynchronously through the renderer instead of synchronously
     */
    final private void applyDynamicBackground(int type, boolean force, boolean bindNow) {
        // Null means nothing to draw; the live-theme branch or the scene lookup below may fill it.
        BackgroundBean bgKey = null;
        Logger.i("setDynamicBg", "0");
        // Before the first layout the size is zero and nothing is built; onBoundsChanged retries
        // once the view has a size.
        if (dynamicBackgroundView.getWidth() == 0 || dynamicBackgroundView.getHeight() == 0) {
            Logger.i("setDynamicBg", "1");
            return;
        }
        // With a live theme and a valid live image, a LiveBackgroundBean is drawn directly, and
        // only once while liveBackground is set. If the image is missing, the theme package falls
        // back to this app's own package.
        if (ThemeTypeUtils.isLiveTheme(bgManager.getPackageName())) {
            if (BitmapUtils.isValidImage(BackgroundConstants.LIVE_BACKGROUND_IMAGE)) {
                if (liveBackground != null) {
                    Logger.i("setDynamicBg", "2");
                    return;
                }
                liveBackground = new LiveBackgroundBean();
                bgKey = liveBackground;
            } else {
                bgManager.setPackageName(getActivity().getPackageName());
                liveBackground = null;
            }
        } else {
            liveBackground = null;
        }

        // Update & get the background data
        boolean tempIsNight = isNightTime();
        // Example: at bgType 2 by day, the first call after sunset sees tempIsNight true, so the
        // scene reloads without force. Same type, same night state and no force leave bgKey null,
        // and nothing is drawn.
        if (bgKey == null && (bgType != type || isNight != tempIsNight || force)) {
            bgType = type;
            isNight = tempIsNight;

            // Get the corresponding background scene
            String background = getBackgroundKey(bgType, lightText);
            // A lookup miss leaves bgKey null, so the current layer stays on screen.
            bgKey = bgManager.getBackground(background);
            if (bgKey != null) {
                bgIndex = 0;
            }
        }

        // Process the background scene
        if (bgKey != null) {
            // With true, the layer arrives later in onLayerLoaded; with false, it is built at once
            // on this thread and handled immediately.
            if (bindNow) {
                bgRenderer.loadLayer(bgKey, dynamicBackgroundView.getWidth(), dynamicBackgroundView.getHeight());
            } else {
                Logger.i("setDynamicBg", "5");
                Layer myLayer = bgRenderer.createLayer(bgKey, dynamicBackgroundView.getWidth(), dynamicBackgroundView.getHeight());
                onBackgroundLoaded(myLayer, bgKey);
            }
        }
        Logger.i("setDynamicBg", "6");
        return;
    }

    /**
     * 当背景渲染完成后回调:渲染完成后的背景图层以及当前最新的背景数据
     *
     * @param layer
     * @param background
     */
    private void onBackgroundLoaded(Layer layer, BackgroundBean background) {
        // The guard drops results that arrive after the fragment has been detached. The snapshot
        // is taken before setLayer so the old frame covers the swap.
        if (isAdded()) {
            fadeOutSnapshot();

            // 更新文字颜色
            boolean textColor = true;

            // A live background always uses dark text and broadcasts a load-done action when no
            // layer was built. A scene from this app's own package also always ends with dark
            // text, after uploading a statistic chosen by type 2 or 3 and by night. Light text
            // remains only for other packages.
            if (background instanceof LiveBackgroundBean) {
                if (layer == null) {
                    Intent intent = new Intent("com.sytadex.go.weatherapp.weatherwidget.lite.ACTION_DYNAMICBACKGROUND_LOAD_DONE");
                    getActivity().sendBroadcast(intent);
                }
                textColor = false;
            } else if (getActivity().getPackageName().equals(background.getPackageName())) {
                if (bgType == 2 && isNightTime()) {
                    StatisticsManager2.upload(AppContext.getContext(), "live_effect_show", "", isAlternate ? "2" : "1",
                            "7");
                } else if (bgType == 2) {
                    StatisticsManager2.upload(AppContext.getContext(), "live_effect_show", "", isAlternate ? "2" : "1",
                            "8");
                }
                if (bgType == 3 && isNightTime()) {
                    StatisticsManager2.upload(AppContext.getContext(), "live_effect_show", "", isAlternate ? "2" : "1",
                            "9");
                    textColor = false;
                } else {
                    if (bgType == 3) {
                        StatisticsManager2.upload(AppContext.getContext(), "live_effect_show", "", isAlternate ? "2" : "1",
                                "10");
                    }
                    textColor = false;
                }
            }
            if (lightText != textColor) {
                lightText = textColor;
            }

            // A null layer leaves the previous one installed. The blur refresh is posted to the
            // main thread, and event 5 announces the new layer to other subscribers.
            if (layer != null) {
                dynamicBackgroundView.setLayer(layer, lightText);
                ThreadExecutorProxy.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        blurLayout.invalidate();
                    }
                });
                BackgroundEvent event = new BackgroundEvent();
                event.what = 5;
                EventBus.getDefault().post(event);
            }
        }
    }

    /**
     * Replaces the background with a fading still image of the outgoing frame. If the bitmap
     * allocation runs out of memory, the error is printed and the new layer appears without a
     * cross-fade.
     */
    final private void fadeOutSnapshot() {
        try {
            // Quarter-size snapshot: a 1080x1920 container gives a 270x480 bitmap, and the 0.25
            // matrix fits the full view into it, in colour.
            final Bitmap snapshot = Bitmap.createBitmap(
                    (int) (backgroundContainer.getWidth() * 0.25f), (int) (backgroundContainer.getHeight() * 0.25f),
                    Bitmap.Config.RGB_565);
            // The canvas draws the container at quarter scale; the ImageView scales the small
            // bitmap back up to full screen.
            Canvas canvas = new Canvas(snapshot);
            Matrix matrix = new Matrix();
            matrix.preScale(0.25f, 0.25f);
            canvas.setMatrix(matrix);
            backgroundContainer.draw(canvas);

            snapshotView.setVisibility(View.VISIBLE);
            snapshotView.setImageBitmap(snapshot);

            // Fades from opaque to clear over 1000 ms, revealing the newly installed layer
            // underneath.
            Animation fadeOut = new AlphaAnimation(1, 0);
            fadeOut.setDuration(1000);
            fadeOut.setAnimationListener(new AnimationEndListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    // Clearing the drawable before recycle keeps the view from drawing a recycled
                    // bitmap.
                    snapshotView.post(new Runnable() {

                        @Override
                        public void run() {
                            snapshotView.setImageDrawable(null);
                            snapshotView.setVisibility(View.GONE);

                            snapshot.recycle();
                        }
                    });
                }
            });
            snapshotView.startAnimation(fadeOut);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }

    /**
     * Example: "06:45" splits into hour 6 and minute 45. Invalid or unparsable times restore 06:00
     * and 18:00, and a null forecast leaves the fields as they are.
     */
    private void updateSunTimes() {
        if (forecast != null) {
            String sunRiseTime = forecast.getDailyForecasts().get(0).getSun().getRiseTime();
            String sunSetTime = forecast.getDailyForecasts().get(0).getSun().getSetTime();
            if (!IconUtils.isValidTime(sunRiseTime) || !IconUtils.isValidTime(sunSetTime)) {
                sunriseHour = 6;
                sunriseMinute = 0;
                sunsetHour = 18;
                sunsetMinute = 0;
                return;
            }

            try {
                String[] riseArray = sunRiseTime.split(":");
                sunriseHour = Integer.parseInt(riseArray[0]);
                sunriseMinute = Integer.parseInt(riseArray[1]);
                String[] setArray = sunSetTime.split(":");
                sunsetHour = Integer.parseInt(setArray[0]);
                sunsetMinute = Integer.parseInt(setArray[1]);
            } catch (Exception e) {
                e.printStackTrace();

                sunriseHour = 6;
                sunriseMinute = 0;
                sunsetHour = 18;
                sunsetMinute = 0;

            }
        }
    }

    /**
     * 小时变更时更新背景
     */
    private void onClockTick(int hour, int minute) {
        // 当时间为日出或日落时切换背景为夜间或者白天样式
        if (bgType != 1
                && (((hour == sunriseHour) && (minute == sunriseMinute))
                || ((hour == sunsetHour) && (minute == sunsetMinute)))) {
            // Fires only on an exact minute match with sunrise or sunset, and never while bgType
            // is 1. Example: with a sunset time of 18:30, the 18:30 tick refreshes, and
            // isNightTime now differs, so the scene reloads.
            if (currentWeather != null) {
                refreshBackground(bgType, false);
            }
        }
    }

    /**
     * 时间广播接收器
     */
    final private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // ACTION_TIME_TICK arrives once a minute. The tick is read in city time when that
            // setting is on and a location is selected, and in local time otherwise.
            if (intent != null) {
                String action = intent.getAction();
                // 时间变动事件
                if (action.equals(Intent.ACTION_TIME_TICK)) {
                    Time currentTime;
                    LocationBean loc = LocationManager2.getInstance().getSelectedLocation();
                    if (weatherSetting.isCityTimeEnabled() && loc != null) {
                        currentTime = weatherSetting.getCityTime(loc.getTimeZoneOffset());
                    } else {
                        currentTime = weatherSetting.getLocalTime();
                    }

                    onClockTick(currentTime.hour, currentTime.minute);
                }
                // 修改时间事件
                else if (action.equals(Intent.ACTION_TIME_CHANGED) || action.equals(Intent.ACTION_TIMEZONE_CHANGED)) {
                    // A clock or zone change re-evaluates without force, so the scene reloads only
                    // if the night state flipped.
                    refreshBackground(bgType, false);
                } else if (action.equals("com.sytadex.go.weatherapp.weatherwidget.lite.ACTION_SCREEN_BACKGROUND_LOADING_FINISH")) {
                    // These three app actions force a reload of the current type, even when
                    // nothing else has changed.
                    refreshBackground(bgType, true);
                } else if ("com.sytadex.go.weatherapp.weatherwidget.lite.ACTION_DYNAMICBACKGROUND_ONE_RELOAD_DONE".equals(action)) {
                    refreshBackground(bgType, true);
                } else if (action.equals("com.sytadex.go.weatherapp.weatherwidget.lite.ACTION_BACKGROUND_CHANGE_FINISH")) {
                    refreshBackground(bgType, true);
                }
            }
        }
    };

    @Override
    public void onLayerLoaded(final Layer layer, final BackgroundBean background, int width, int height) {
        currentBackground = background;
        onBackgroundLoaded(layer, background);
    }

    @Override
    public void onBoundsChanged(View view, int width, int height, int oldWidth, int oldHeight, int left, int top, int right,
                  int bottom, boolean sizeChanged, boolean positionChanged) {
        // Reports with neither flag set are ignored.
        if (sizeChanged || positionChanged) {
            // A size or position change (the first layout included) forces a synchronous rebuild at the current size.
            applyDynamicBackground(bgType, true, false);
        }
    }

    /**
     * Runs on the main thread. Event 0 fades to fully opaque, 1 fades to the stored target, 2
     * stores the target and applies it animated or at once according to booleanValue, and 4 only
     * stores it. Other ids are ignored, including the 5 this class posts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackgroundEvent(BackgroundEvent event) {
        Logger.d("event", "id = " + event.what);
        switch (event.what) {
            case 0:
                fadeInBackground();
                break;
            case 1:
                fadeToTargetAlpha();
                break;
            case 2:
                targetAlpha = event.alpha;
                setBackgroundAlpha(event.booleanValue, event.alpha);
                break;
            case 4:
                targetAlpha = event.alpha;
                break;
            default:
                break;
        }
    }

    private void fadeInBackground() {
        animateAlpha(1.0f);
    }

    private void fadeToTargetAlpha() {
        animateAlpha(targetAlpha);
    }

    /**
     * Cancelling runs the old listener's onAnimationEnd, so currentAlpha snaps to the previous
     * target before the new animation starts from that value.
     */
    private void animateAlpha(final float target) {
        if (alphaAnimator != null && alphaAnimator.isRunning()) {
            alphaAnimator.cancel();
        }

        // An equal target creates no animator and leaves visibility as it is.
        if (currentAlpha != target) {   //优化一个动画的创建
            // The layers become visible first so the fade can be seen; the end listener hides them
            // again where appropriate.
            blurLayout.setVisibility(View.VISIBLE);
            colorMaskView.setVisibility(View.VISIBLE);
            dynamicBackgroundView.setVisibility(View.VISIBLE);

            alphaAnimator = ValueAnimator.ofFloat(currentAlpha, target);
            alphaAnimator.setDuration(500);
            alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (Float) animation.getAnimatedValue();
                    blurLayout.setAlpha(value);
                    colorMaskView.setAlpha(value);
                }
            });

            alphaAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    currentAlpha = target;

                    blurLayout.setAlpha(currentAlpha);
                    colorMaskView.setAlpha(currentAlpha);

                    // Only the exact values 0 and 1 change visibility. At 0 the blur and mask
                    // hide; at 1 with RenderScript support the opaque blur covers the dynamic
                    // view, so it hides. A value such as 0.5 leaves all three visible.
                    if (currentAlpha == 0) {
                        blurLayout.setVisibility(View.INVISIBLE);
                        colorMaskView.setVisibility(View.INVISIBLE);
                    } else if (currentAlpha == 1) {
                        if (RenderScriptBlur.isSupported()) {
                            // if the device support renderstript, invisible the
                            // dynamic background.
                            dynamicBackgroundView.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            });
            alphaAnimator.start();
        }
    }

    /**
     * Chooses between a 500 ms animation and an instant jump to the same end state.
     */
    private void setBackgroundAlpha(boolean affectNow, final float alpha) {
        if (affectNow) {
            animateAlpha(alpha);
        } else {
            setAlphaImmediately(alpha);
        }
    }

    /**
     * Applies the same visibility rules as the end of animateAlpha, without animating; an equal
     * alpha changes nothing.
     */
    private void setAlphaImmediately(final float alpha) {
        if (alphaAnimator != null && alphaAnimator.isRunning()) {
            alphaAnimator.cancel();
        }

        if (currentAlpha != alpha) {
            currentAlpha = alpha;

            dynamicBackgroundView.setVisibility(View.VISIBLE);
            blurLayout.setVisibility(View.VISIBLE);
            blurLayout.setAlpha(currentAlpha);
            colorMaskView.setVisibility(View.VISIBLE);
            colorMaskView.setAlpha(currentAlpha);

            if (currentAlpha == 0) {
                blurLayout.setVisibility(View.INVISIBLE);
                colorMaskView.setVisibility(View.INVISIBLE);
            } else if (currentAlpha == 1) {
                if (RenderScriptBlur.isSupported()) {
                    // if the device support renderstript, invisible the
                    // dynamic background.
                    dynamicBackgroundView.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    @Override
    protected BackgroundEvent getEventMessage() {
        return null;
    }
}
