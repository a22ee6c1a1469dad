package localserver;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.internal.view.BaseSurfaceHolder;
import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.function.setting.module.GoSettingController;
import com.evrotia.goweather.widgets.view.WidgetProvider;
import com.evrotia.goweather.widgets.view.service.AppWidgetService;
import com.sytadex.go.launcherex.goweather.livewallpaper.GOWeatherWallpaperService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stand-in for the launcher and the live-wallpaper picker, for the start command and the tests:
 * places a home-screen widget through Robolectric's AppWidgetManager, and runs the wallpaper
 * engine on a surface backed by a bitmap. Both save what they show as a PNG (real pixels need
 * Robolectric's native graphics mode). It also reads back the ongoing weather notification.
 */
public final class WidgetHost {

    private WidgetHost() {
    }

    /**
     * Places a widget of the type (1 to 6), starts AppWidgetService as the system would, runs
     * the main looper until the widget shows weather (at most waitMs) and saves its view as a PNG.
     * Returns the texts the widget shows.
     */
    public static String placeWidget(int type, long waitMs, File png) throws IOException {
        Application app = RuntimeEnvironment.getApplication();
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        @SuppressWarnings("unchecked")
        Class<? extends android.appwidget.AppWidgetProvider> provider =
                (Class<? extends android.appwidget.AppWidgetProvider>) WidgetProvider.TYPES[type - 1];
        int[] layouts = {R.layout.appwidget_clock_42, R.layout.appwidget_clock_41, R.layout.appwidget_weather_41,
                R.layout.appwidget_clock_42, R.layout.appwidget_clock_41, R.layout.appwidget_weather_21};
        int id = createWidget(provider, layouts[type - 1]);
        ServiceController<AppWidgetService> service = Robolectric.buildService(AppWidgetService.class).create();
        service.startCommand(0, 1);
        // Answers come from the local server on other threads, so the wait is in real time.
        for (long t = 0; t < waitMs && !showsWeather(shadowOf(manager).getViewFor(id)); t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                break;
            }
        }
        View view = shadowOf(manager).getViewFor(id);
        save(view, 360, type == 1 || type == 4 ? 180 : 90, png);
        return texts(view);
    }

    /** Places a widget of the provider, bound to the provider's info as the launcher binds it. */
    public static int createWidget(Class<? extends AppWidgetProvider> provider, int layout) {
        Application app = RuntimeEnvironment.getApplication();
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        int id = shadowOf(manager).createWidget(provider, layout);
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(app, provider);
        shadowOf(manager).putWidgetInfo(id, info);
        return id;
    }

    /**
     * Turns the ongoing notification on (setting 7), as the user does in the settings, runs the
     * main looper until it is posted (at most waitMs) and returns the texts it shows.
     */
    public static String showNotification(long waitMs) {
        Application app = RuntimeEnvironment.getApplication();
        GoSettingController.getInstance().setSettingItem7(true);
        GoSettingController.getInstance().commitChanges(true);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        String tag = "com.sytadex.go.launcherex.gowidget.weather.handler.NotifyWeatherHandler";
        for (long t = 0; t < waitMs && shadowOf(nm).getNotification(tag, 1) == null; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                break;
            }
        }
        Notification notification = shadowOf(nm).getNotification(tag, 1);
        return notification == null ? "" : texts(notification.contentView.apply(app, null));
    }

    private static boolean showsWeather(View view) {
        String text = texts(view);
        return text.contains("°");
    }

    /** The texts of all TextViews under the view, one per line. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE
                && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    private static void save(View view, int widthDp, int heightDp, File png) throws IOException {
        float density = view.getResources().getDisplayMetrics().density;
        int w = (int) (widthDp * density);
        int h = (int) (heightDp * density);
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        write(bitmap, png);
    }

    private static void write(Bitmap bitmap, File png) throws IOException {
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** A wallpaper engine drawing into a bitmap, as the picker shows it. */
    public static class Wallpaper {
        public final GOWeatherWallpaperService service;
        public final WallpaperService.Engine engine;
        public final Bitmap bitmap;
        /** Frames the engine has drawn (canvases it locked). */
        public int frames;

        public Wallpaper(int width, int height) {
            service = Robolectric.buildService(GOWeatherWallpaperService.class).create().get();
            engine = service.onCreateEngine();
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            BaseSurfaceHolder holder = new BaseSurfaceHolder() {
                @Override
                public boolean onAllowLockCanvas() {
                    return true;
                }

                @Override
                public void onRelayoutContainer() {
                }

                @Override
                public void onUpdateSurface() {
                }

                @Override
                public boolean isCreating() {
                    return false;
                }

                @Override
                public void setFixedSize(int w, int h) {
                }

                @Override
                public void setKeepScreenOn(boolean screenOn) {
                }

                @Override
                public Canvas lockCanvas() {
                    frames++;
                    return new Canvas(bitmap);
                }

                @Override
                public void unlockCanvasAndPost(Canvas canvas) {
                }
            };
            try {
                set(WallpaperService.Engine.class, "mSurfaceHolder", holder);
                Class<?> wrapper = Class.forName("android.service.wallpaper.WallpaperService$IWallpaperEngineWrapper");
                Field unsafeField = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
                unsafeField.setAccessible(true);
                Object unsafe = unsafeField.get(null);
                Object preview = unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, wrapper);
                set(WallpaperService.Engine.class, "mIWallpaperEngine", preview);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            engine.onCreate(holder);
            engine.onSurfaceChanged(holder, 0, width, height);
            engine.onSurfaceCreated(holder);
        }

        private void set(Class<?> owner, String name, Object value) throws ReflectiveOperationException {
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            field.set(engine, value);
        }

        /** Shows or hides the wallpaper, as the launcher does. */
        public void setVisible(boolean visible) {
            engine.onVisibilityChanged(visible);
        }

        /** Runs the main looper for ms milliseconds; frames come about every 25 ms. */
        public void run(long ms) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        }

        public void save(File png) throws IOException {
            write(bitmap, png);
        }
    }

    /** Start-command step: shows the wallpaper for ms milliseconds and saves a PNG of it. */
    public static Wallpaper runWallpaper(long ms, File png) throws IOException {
        android.util.DisplayMetrics metrics = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        Wallpaper wallpaper = new Wallpaper(metrics.widthPixels, metrics.heightPixels);
        wallpaper.setVisible(true);
        // The weather comes from the local server in real time; frames come on the looper's clock.
        for (long t = 0; t < ms; t += 50) {
            wallpaper.run(50);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                break;
            }
        }
        wallpaper.save(png);
        return wallpaper;
    }
}
