/*
 * Runs a weather live wallpaper in which one set of renderers and a weather data manager is
 * created on the first onCreateEngine and shared by every live WallpaperEngine in the engines
 * list. The data manager and transition renderer call back into the service, which passes weather,
 * time and background changes to the overlay and background renderers and then wakes the engines.
 * Each engine runs its own Handler frame loop at about 25 ms per frame. The loop draws the scene
 * shifted by offsetX and the overlay on top, rotated when the surface is wider than tall. The
 * shared interactive flag decides whether the loop runs without end or stops after a budget of
 * idle frames.
 */
package com.sytadex.go.launcherex.goweather.livewallpaper;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.sytadex.go.launcherex.goweather.livewallpaper.model.WeatherData;
import com.sytadex.go.launcherex.goweather.livewallpaper.model.WeatherDetail;
import com.sytadex.go.launcherex.goweather.livewallpaper.model.WeatherType;
import com.sytadex.go.launcherex.goweather.livewallpaper.callback.DataListener;
import com.sytadex.go.launcherex.goweather.livewallpaper.callback.ItemListener;
import com.sytadex.go.launcherex.goweather.livewallpaper.callback.BackgroundCallback;
import com.sytadex.go.launcherex.goweather.livewallpaper.callback.OverlayCallback;
import com.sytadex.go.launcherex.goweather.livewallpaper.callback.ScrollListener;
import com.sytadex.go.launcherex.goweather.livewallpaper.callback.WallpaperCallback;
import com.sytadex.go.launcherex.goweather.livewallpaper.callback.WeatherCallback;
import com.evrotia.goweather.animation.Layer;
import com.evrotia.goweather.theme.ThemeHelper;

import java.util.ArrayList;

/**
 * 绘制实时天气动态壁纸
 * 
 */
public class GOWeatherWallpaperService extends WallpaperService
    implements WallpaperCallback, WeatherCallback, BackgroundCallback, OverlayCallback,
    ScrollListener, ItemListener, DataListener {
    /*
     * 管理实时天气壁纸的场景切换的类
     */
    private TransitionRenderer transitionRenderer;
    /*
     * 管理实时天气壁纸的背景绘制的类
     */
    private BackgroundRenderer backgroundRenderer;
    /*
     * 管理实时天气壁纸的覆盖绘制，比如日期和时间的绘制
     */
    private OverlayRenderer overlayRenderer;
    /*
     * 管理实时天气壁纸所需要的数据的更新
     */
    private WeatherDataManager weatherDataManager;

    /**
     * Drawing size after orientation handling: the screen size in portrait and swapped in
     * landscape, so mWidth is always the shorter side, or either side of a square screen.
     */
    private int mWidth;
    private int mHeight;
    /*
     * 壁纸在长宽与手机比例不一致的情况下横屏需要旋转到竖屏显示，存储手机的宽度
     */
    private int mScreenWidth;
    /*
     * 壁纸在长宽与手机比例不一致的情况下横屏需要旋转到竖屏显示，存储手机的高度
     */
    private int mScreenHeight;
    /*
     * 手机是否为横屏
     */
    private boolean landscape = false;
    /*
     * 壁纸主界面是否是可见状态的标志位
     */
    private boolean interactive = true;
    /*
     * 壁纸是否是可滚动的标志位
     */
    private boolean scrollable = true;
    /*
     * 针对横屏壁纸显示的几个参数
     */
    private float mCenterX = 0.0f;
    /**
     * Rotation pivot, angle and post-rotation shift, used by drawFrame only while landscape is
     * true and recomputed by updateDimensions.
     */
    private float mCenterY = 0.0f;
    private float rotationAngle = 0.0f;
    private float translateX = 0.0f;
    private float translateY = 0.0f;
    /**
     * Shared by all engines, so the theme setup in WallpaperEngine.onCreate runs at most once per
     * service instance, and only for a non-preview engine.
     */
    private boolean themeInitialized = false;
    /**
     * 当前存活的壁纸引擎
     */
    private ArrayList<WallpaperEngine> engines = new ArrayList<WallpaperEngine>();

    /**
     * Every new engine re-reads the display metrics and recomputes the dimensions, but the
     * renderers and data manager are built only on the first call and then shared by later
     * engines.
     */
    @Override
    public Engine onCreateEngine() {
        // 获取手机的屏幕尺寸
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        mScreenWidth = metrics.widthPixels;
        mScreenHeight = metrics.heightPixels;
        // 根据屏幕尺寸计算宽度和高度
        updateDimensions(mScreenWidth, mScreenHeight);
        // transitionRenderer acts as the created-once marker; the service itself is passed as
        // every listener, so renderer and data events come back through this class's callback
        // methods.
        if (transitionRenderer == null) {
            Context context = getApplicationContext();
            transitionRenderer = new TransitionRenderer(this);
            transitionRenderer.init();
            /**
             * 初始化背景图片渲染器
             */
            backgroundRenderer = new BackgroundRenderer(context, this, this);
            /**
             * 初始化覆盖层渲染器
             */
            overlayRenderer = new OverlayRenderer(context);
            /**
             * 初始化壁纸数据发布器，把天气数据发送给需要的渲染器作处理
             */
            weatherDataManager =
                new WeatherDataManager(context, this, this, this, this);
            weatherDataManager.init();
        }
        WallpaperEngine engine = new WallpaperEngine();

        // Engines are removed again in onSurfaceDestroyed; the broadcast helpers below loop over
        // this list.
        engines.add(engine);

        return engine;
    }

    /**
     * 根据手机显示方向重新设置底图显示的区域
     */
    private void updateDimensions(int width, int height) {
        /**
         * 针对横屏垂直90度的情况，需要旋转图片
         */
        mCenterX = width * 0.5f;
        mCenterY = height * 0.5f;

        /**
         * 如果是横屏，则对动态壁纸做调整，旋转90度
         */
        if (width > height) {
            // Example: a 1920x1080 surface gives center (960, 540), translateX 420, translateY
            // -420, angle -90 and a drawing size of 1080x1920, so portrait-laid-out content is
            // drawn turned a quarter turn; a square surface takes the portrait branch.
            landscape = true;

            translateX = (width - height) * 0.5f;
            translateY = -translateX;

            rotationAngle = -90f;
            mWidth = height;
            mHeight = width;
        } else {
            landscape = false;

            translateX = 0f;
            translateY = 0f;

            rotationAngle = 0f;
            mWidth = width;
            mHeight = height;
        }
    }

    /**
     * 非交互状态下让各个引擎再绘制20帧后停止，交互状态下持续绘制
     */
    private void refreshEngineOffsets() {
        // Interactive engines get a zero budget because their loop never stops; non-interactive
        // ones get 20 frames, which needsRedraw spends one per frame before the loop stops.
        final int FREEZE_FRAME_COUNT = interactive ? 0 : 20;

        int size = engines.size();
        for (int i = 0; i < size; i++) {
            engines.get(i).setIdleFrameCount(FREEZE_FRAME_COUNT);
        }
    }

    /**
     * Restarts only stopped loops: resumeDrawing posts a frame just for a visible, non-interactive
     * engine with no idle frames left. Callers run refreshEngineOffsets right after, so the posted
     * frame runs with a fresh 20-frame budget; in the reverse order the budget would already be
     * positive and nothing would be posted.
     */
    private void setEnginesIdle(boolean interactive) {
        int size = engines.size();
        for (int i = 0; i < size; i++) {
            engines.get(i).resumeDrawing(interactive);
        }
    }

    /**
     * Reposts one frame on each engine, whatever its state, replacing any frame already queued.
     */
    private void requestEnginesRedraw() {
        int size = engines.size();
        for (int i = 0; i < size; i++) {
            engines.get(i).requestDraw();
        }
    }

    /**
     * Gives every engine the centered offset for the given tile width, discarding any offset set
     * by onOffsetsChanged.
     */
    private void setEnginesOffsetX(float offsetX) {
        int size = engines.size();
        for (int i = 0; i < size; i++) {
            engines.get(i).setOffsetForWidth(offsetX);
        }
    }

    @Override
    public void onBackgroundChanged(boolean isDynamic, String type) {
        backgroundRenderer.setIsDynamic(isDynamic);
        backgroundRenderer.init(type);
    }

    /**
     * Reads the type and night flag back from the data manager after storing the new time, and
     * passes true as the last argument where onBackgroundUpdate and onCurrentWeatherLoaded pass
     * false.
     */
    @Override
    public void onTimeChanged(String time) {
        weatherDataManager.setTime(time);
        backgroundRenderer.updateBackground(weatherDataManager.getWeatherType().getType(), weatherDataManager
            .getWeatherDetail().isNight(), weatherDataManager.isCelsius(), true);
    }

    @Override
    public void onBackgroundReload(String type) {
        backgroundRenderer.init(type);
    }

    @Override
    public void onBackgroundUpdate(int type, boolean isNight, boolean isCelsius) {
        backgroundRenderer.updateBackground(type, isNight, isCelsius, false);
    }

    @Override
    public void onCurrentWeatherUpdated(WeatherType current, WeatherData currentData, Resources resources) {
        // Engines are woken only when the overlay reports a change; the same wake order,
        // setEnginesIdle then refreshEngineOffsets, follows each overlay update in this class.
        if (overlayRenderer.updateCurrentWeather(current, currentData, resources)) {
            setEnginesIdle(interactive);
            refreshEngineOffsets();
        }
    }

    @Override
    public void onForecastLoaded(WeatherType lastForecast, WeatherData lastForecastData,
        WeatherDetail currentDetail, boolean isCelsius, Resources resources) {
        overlayRenderer.setWeather(lastForecast, lastForecastData, currentDetail, isCelsius,
            resources);
        setEnginesIdle(interactive);
        refreshEngineOffsets();
    }

    @Override
    public void onForecastUpdated(WeatherType current, WeatherData currentData, Resources resources) {
        if (overlayRenderer.updateForecast(current, currentData, resources)) {
            setEnginesIdle(interactive);
            refreshEngineOffsets();
        }
    }

    @Override
    public void onCurrentWeatherLoaded(WeatherType current, WeatherData currentData,
        WeatherDetail currentDetail, boolean isCelsius, Resources resources) {
        // Loaded callbacks set the overlay whatever it held before and always wake the engines;
        // this one also picks the background from the current type and night flag.
        overlayRenderer.setWeather(current, currentData, currentDetail, isCelsius, resources);

        backgroundRenderer.updateBackground(current.getType(), currentDetail.isNight(), isCelsius, false);
        setEnginesIdle(interactive);
        refreshEngineOffsets();
    }

    @Override
    public void onWeatherReset(WeatherType current, WeatherData currentData, Resources resources) {
        overlayRenderer.resetWeather(current, currentData, resources);

        setEnginesIdle(interactive);
        refreshEngineOffsets();
    }

    /**
     * scrollable ends up false only when the tile is wider than the drawing width, the case
     * onOffsetsChanged pans. Example: mWidth 1080 and tile width 1620 give scrollable false and a
     * centered offsetX of (1080 - 1620) * 0.5 = -270 on every engine.
     */
    @Override
    public void onSceneReady(Layer item, boolean forceRedraw, int timeStatus, String timeString) {
        float currentWidth = item.getTileWidth();

        if (currentWidth > mWidth) {
            scrollable = false;
        } else {
            scrollable = true;
        }

        setEnginesOffsetX(currentWidth);

        // A new scene forces the interactive flag on and restarts every loop; for the first layer,
        // setItem then resets the flag through onInteractiveChanged with its forceRedraw value.
        if (!interactive) {
            interactive = true;

            requestEnginesRedraw();
        }

        transitionRenderer.setItem(item, forceRedraw);

        // 时间UI显示
        overlayRenderer.updateTimeDisplay(timeStatus, weatherDataManager.isCelsius(), timeString);
    }

    /**
     * 刷新天气信息
     */
    @Override
    public void onWeatherInfoRefresh(int timeStatus, boolean isCelsius) {
        if (overlayRenderer.refreshWeatherInfo(timeStatus, isCelsius)) {
            setEnginesIdle(interactive);
            refreshEngineOffsets();
        }
    }

    /**
     * 刷新时间信息
     */
    @Override
    public void onTimeRefresh(int timeStatus, boolean is24H, boolean forceRefresh) {
        if (overlayRenderer.refreshTime(timeStatus, is24H, forceRefresh)) {
            setEnginesIdle(interactive);
            refreshEngineOffsets();
        }
    }

    /**
     * 壁纸主界面是否可视回调方法
     */
    @Override
    public void onInteractiveChanged(boolean interactive) {
        // The flag is shared by all engines; refreshEngineOffsets only resets their idle budgets
        // and posts no frame, so a stopped loop stays stopped until something else posts one.
        this.interactive = interactive;
        refreshEngineOffsets();
    }

    /**
     * Only flips the landscape flag; the rotation values stay unchanged until onSurfaceChanged
     * sees portrait and landscape disagree and calls updateDimensions.
     */
    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        int ori = config.orientation;
        if (ori == Configuration.ORIENTATION_PORTRAIT) {
            landscape = false;
        } else {
            landscape = true;
        }
    }

    /**
     * 释放各个渲染器资源
     */
    @Override
    public void onDestroy() {
        // Each renderer is null-checked because it exists only once an engine has been created;
        // the engine list is emptied last.
        super.onDestroy();

        if (transitionRenderer != null) {
            transitionRenderer.clear();
        }
        if (overlayRenderer != null) {
            overlayRenderer.release();
        }
        if (weatherDataManager != null) {
            weatherDataManager.release();
        }
        if (backgroundRenderer != null) {
            backgroundRenderer.clear();
        }

        engines.clear();
    }

    /**
     * One wallpaper surface that draws the shared renderer state through its own Handler loop and
     * keeps its own horizontal offset, visibility and idle-frame budget; its gesture callbacks all
     * return false or do nothing.
     */
    class WallpaperEngine extends Engine implements GestureDetector.OnGestureListener {
        // 用于绘制壁纸资源的画笔
        private Paint mPaint;

        private final Handler mHandler = new Handler();
        private boolean visible = false;
        private float offsetX = 0.0f;
        /**
         * Set true when the surface last seen in onSurfaceChanged was at least as wide as tall,
         * the same test updateDimensions uses for landscape except on a square surface.
         */
        private boolean portrait;

        /**
         * Frames still to draw while not interactive; needsRedraw decrements it and drawFrame
         * stops rescheduling at zero.
         */
        private int idleFrameCount;

        private GestureDetector gestureDetector;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            setTouchEventsEnabled(true);

            gestureDetector = new GestureDetector(getApplicationContext(), this);

            mPaint = new Paint();
            mPaint.setAntiAlias(true);
            mPaint.setAlpha(255);

            // A starting budget of 20 lets the first frames draw even when not interactive.
            idleFrameCount = 20;

            // Only the first non-preview engine of this service runs the theme setup.
            if (!themeInitialized && !isPreview()) {
                themeInitialized = true;

                Context context = getApplicationContext();

                if (ThemeHelper.needsInit(context)) {
                    ThemeHelper.initTheme(context);
                }
            }
        }

        /**
         * 判断壁纸动效是否需要重新绘制
         * 如果壁纸动效的参数还在改变，表示需要重新绘制
         * 如果动效已经结束参数不再改变，表示不需要重新绘制，这样手机就不需要一直把动效绘制到桌面上了，避免桌面卡顿
         */
        private boolean needsRedraw(long time) {
            // Calling this advances the scene animation through hasActiveAnimation and, when not
            // interactive, spends one idle frame, so it must run once per frame. It returns false
            // when interactive and nothing animates, and drawFrame then posts the canvas without
            // drawing on it.
            boolean hasContent = false;
            /**
             * 壁纸动效的参数还有改变表示需要重绘
             */
            if (transitionRenderer.hasActiveAnimation(time)) {
                hasContent = true;
            }

            if (!interactive && idleFrameCount > 0) {
                idleFrameCount--;
                hasContent |= true;
            }
            return hasContent;
        }

        /** 画壁纸 */
        private void drawFrame() {
            // A failed lockCanvas is only logged; with a null canvas nothing is drawn, but the
            // next frame is still scheduled below.
            SurfaceHolder surfaceHolder = getSurfaceHolder();
            long time = System.currentTimeMillis();
            Canvas canvas = null;
            try {
                canvas = surfaceHolder.lockCanvas();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (canvas != null) {
                if (needsRedraw(time)) {
                    // 填充背景，清空上次绘制的bitmap
                    canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), mPaint);
                    // Rotation is applied before save, so restore undoes only the offsetX shift
                    // and the overlay is drawn in the rotated frame but not panned.
                    if (landscape) {
                        canvas.rotate(rotationAngle, mCenterX, mCenterY);
                        canvas.translate(translateX, translateY);
                    }
                    // 保存画布状态
                    canvas.save();
                    // 把画布移动一个偏移量后绘制底图
                    canvas.translate(offsetX, 0);
                    transitionRenderer.drawItems(canvas, mPaint, offsetX, mWidth);
                    canvas.restore();
                    overlayRenderer.draw(canvas, mPaint);
                }

                try {
                    surfaceHolder.unlockCanvasAndPost(canvas);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Cancelling first keeps at most one queued frame per engine, even if requestDraw or
            // resumeDrawing queued one meanwhile.
            mHandler.removeCallbacks(mRunnable);

            // 计算是否需要延迟绘制下一帧
            time = System.currentTimeMillis() - time;
            // 可见且仍需绘制时，以约25毫秒的间隔绘制下一帧
            if (visible && (interactive || (idleFrameCount > 0))) {
                // Example: a frame that took 10 ms waits 15 ms, holding about 40 frames per
                // second; a frame taking 25 ms or more waits 1 ms.
                if (time < 25) {
                    mHandler.postDelayed(mRunnable, 25 - time);
                } else {
                    mHandler.postDelayed(mRunnable, 1);
                }
            } else {
                // The loop stops when hidden, or when not interactive and the idle budget is
                // spent; resumeDrawing, requestDraw or becoming visible restart it.
                mHandler.removeCallbacks(mRunnable);
            }
        }

        private final Runnable mRunnable = new Runnable() {
            public void run() {
                drawFrame();
            }
        };

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            // Draws once at once; the loop continues only if the engine is already visible.
            drawFrame();
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // Layout is recomputed when the reported size differs from the stored screen size, or
            // when portrait disagrees with the shared landscape flag, as after
            // onConfigurationChanged flips it; zero sizes count only through that disagreement.
            if (((width > 0 && height > 0)
                && (mScreenWidth != width || mScreenHeight != height))
                || (portrait != landscape)) {

                if (width < height) {
                    portrait = false;
                } else {
                    portrait = true;
                }

                // The screen size and dimensions are shared, so this change applies to every
                // engine, while portrait and idleFrameCount belong to this engine only.
                mScreenWidth = width;
                mScreenHeight = height;
                updateDimensions(width, height);

                if (!interactive) {
                    idleFrameCount = 20;
                } else {
                    idleFrameCount = 0;
                }

                // An interactive engine's loop is already running, so only the non-interactive
                // case needs a frame posted.
                if (visible && !interactive) {
                    requestDraw();
                }
            }
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            visible = false;
            mHandler.removeCallbacks(mRunnable);
            // Dropping the engine here stops service-wide broadcasts from reaching a surface that
            // no longer exists.
            engines.remove(this);
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep,
            float yOffsetStep, int xPixelOffset, int yPixelOffset) {
            // Launcher page scrolling pans the scene only outside preview, once a scene exists,
            // when the tile is wider than the drawing width and the surface is narrower than tall.
            // Example: mWidth 1080, tile width 1620 and xOffset 0.5 give offsetX -270; xOffset 0
            // and 1 give 0 and -540, the two tile edges.
            Layer currentShowItem = transitionRenderer.getCurrentItem();

            if (currentShowItem == null || isPreview()) {
                return;
            }

            if (!scrollable && !portrait) {
                // 计算X偏移量
                offsetX = (mWidth - currentShowItem.getTileWidth()) * xOffset;

                // The new offset is shown by restarting this engine's loop if it stopped, then
                // giving every engine a fresh idle budget.
                resumeDrawing(interactive);
                refreshEngineOffsets();
            }
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            this.visible = visible;
            if (visible) {
                // Becoming visible refills the idle budget and draws at once, which also restarts
                // the loop; hiding stops the loop and notifies the current layer through the
                // renderer.
                final int FREEZE_FRAME_COUNT = interactive ? 0 : 20;
                idleFrameCount = FREEZE_FRAME_COUNT;
                drawFrame();
                transitionRenderer.onShown();
            } else {
                mHandler.removeCallbacks(mRunnable);
                transitionRenderer.onHidden();
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            mHandler.removeCallbacks(mRunnable);
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            super.onTouchEvent(event);
            // Touches feed the gesture detector, whose callbacks below consume nothing.
            gestureDetector.onTouchEvent(event);
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return false;
        }

        public void setIdleFrameCount(int idleFrameCount) {
            this.idleFrameCount = idleFrameCount;
        }

        public void resumeDrawing(boolean isInteractive) {
            // Posts a frame only for a visible, non-interactive engine whose idle budget is spent,
            // the state in which its loop has stopped; a running or hidden engine is left alone.
            if (visible && !isInteractive && idleFrameCount <= 0) {
                mHandler.removeCallbacks(mRunnable);
                mHandler.post(mRunnable);
            }
        }

        /**
         * Replaces any queued frame with one posted now, whatever the visibility or budget.
         */
        public void requestDraw() {
            mHandler.removeCallbacks(mRunnable);
            mHandler.post(mRunnable);
        }

        public void setOffsetForWidth(float currentWidth) {
            // Centers the tile: the offset is negative when the tile is wider than the drawing
            // width and positive when it is narrower.
            offsetX = (mWidth - currentWidth) * 0.5f;
        }
    }
}
