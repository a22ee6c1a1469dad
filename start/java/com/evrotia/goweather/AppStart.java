/*
 * Drives one run of the app under Robolectric, in a fixed order: the local server starts and
 * HostRewriter gets its URL, permissions are granted, and the launcher activity is built from the
 * package's launch intent. Activities started during that launch are drained from the shadow
 * application's queue, and a WelcomeActivity among them is built and reported before the main
 * activity. Between steps, run() advances the main looper in 100 ms slices with short real sleeps,
 * so both queued messages and background threads make progress. The radar tab is then reached
 * through an EventBus post, and WidgetHost handles the notification, widget and wallpaper.
 */
package com.evrotia.goweather;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrotia.goweather.applications.ApplicationProxy;
import com.evrotia.goweather.event.DialogEvent;
import com.evrotia.goweather.function.location.module.LocationManager2;
import com.evrotia.goweather.function.main.ui.WeatherMainFragment;
import com.evrotia.goweather.function.map.view.WeatherMapFragment;
import com.evrotia.goweather.function.weather.module.WeatherDataManager;
import com.evrotia.goweather.network.HostRewriter;
import com.evrotia.goweather.permission.PermissionConstants;
import com.sytadex.go.weatherapp.weatherwidget.lite.R;

import org.greenrobot.eventbus.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import localserver.LocalServer;
import localserver.MapStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: runs the app in Robolectric as a phone would, against the local server.
 * It prints the activities, fragments and texts that show, and saves PNGs under target/.
 * It boots the manifest's ApplicationProxy, not the tests' TestApplicationProxy.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi", application = ApplicationProxy.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        LocalServer server = LocalServer.start();
        // Set before any activity is built, because setup() below already runs onCreate through
        // onResume.
        HostRewriter.setServer(server.url());
        System.out.println("local server: " + server.url());
        Application app = RuntimeEnvironment.getApplication();
        // Granted before launch, so permission checks report them as granted from the first
        // activity on.
        shadowOf(app).grantPermissions(PermissionConstants.REQUEST_PERMISSIONS);

        // If the manifest declares no launcher activity, this intent is null and the next line
        // throws a NullPointerException.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("launcher: " + launch.getComponent().getClassName());
        // The class comes from the manifest's launcher entry, not from a fixed class; setup()
        // takes the activity through create, start, resume and visible.
        ActivityController<? extends Activity> main = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        Intent splashIntent = null;
        // Robolectric does not launch activities that an activity starts; it queues them on the
        // shadow application, and this loop empties that queue. If several WelcomeActivity intents
        // are queued, the last one is kept.
        for (Intent started; (started = shadowOf(app).getNextStartedActivity()) != null; ) {
            System.out.println("started: " + started.getComponent().getClassName());
            if (started.getComponent().getClassName().endsWith("WelcomeActivity")) {
                splashIntent = started;
            }
        }
        if (splashIntent != null) {
            ActivityController<? extends Activity> splash = Robolectric.buildActivity(
                    Class.forName(splashIntent.getComponent().getClassName()).asSubclass(Activity.class), splashIntent).setup();
            // 300 ms lets the first frame settle for the screenshot; the further 3000 ms shows
            // whether the splash finishes within that time.
            run(300);
            report("splash", splash.get());
            run(3000);
            System.out.println("splash finished: " + splash.get().isFinishing());
        }
        // Gives the main screen 8 s of looper time (80 slices) before it is reported.
        run(8000);
        report("main", main.get());
        showRadar(main.get());
        // The launcher's and the wallpaper picker's part: a placed widget, the notification, the live wallpaper.
        System.out.println("notification: " + localserver.WidgetHost.showNotification(10000).replace('\n', ' '));
        System.out.println("widget: " + localserver.WidgetHost.placeWidget(1, 10000, new File("target/widget.png")).replace('\n', ' '));
        localserver.WidgetHost.runWallpaper(2000, new File("target/wallpaper.png"));
        System.out.println("screenshots: target/widget.png, target/wallpaper.png");
        // Reached only if no step above throws.
        server.stop();
    }

    /** Switches to the radar tab; the Maps engine, which Robolectric lacks, is a do-nothing stand-in. */
    private static void showRadar(Activity activity) throws Exception {
        DialogEvent event = new DialogEvent();
        event.type = 1;
        event.mPosition = WeatherMainFragment.TAB_RADAR;
        // The post goes from the test thread, which is also Robolectric's main thread; run(1000)
        // then lets the resulting work on the looper settle.
        EventBus.getDefault().post(event);
        run(1000);
        // Uses the fragment's class name as its tag; if no fragment has that tag,
        // findFragmentByTag returns null and the chained call throws.
        for (Fragment page : activity.getFragmentManager().findFragmentByTag(WeatherMainFragment.class.getName())
                .getChildFragmentManager().getFragments()) {
            if (page instanceof WeatherMapFragment) {
                MapStandIn.makeReady(page.getChildFragmentManager().findFragmentById(R.id.map));
                // getSelectedLocation() must be non-null here, so a location has to be selected by
                // the earlier steps.
                WeatherDataManager.getInstance().refreshLocalData(System.currentTimeMillis(),
                        LocationManager2.getInstance().getSelectedLocation().getKey(), false, true);
                run(3000);
                // Reports once for each WeatherMapFragment page found; if there are none, nothing
                // is printed for the radar.
                report("radar", activity);
            }
        }
    }

    /** Runs the main looper for about the given time, letting the app's threads and the server work. */
    private static void run(long millis) throws InterruptedException {
        // Each pass advances the clock by 100 ms and sleeps 20 ms of real time, so run(3000) makes
        // 30 passes: 3 s of looper time but only about 0.6 s for real threads. Values below 100
        // still make one pass, so run(50) idles 100 ms.
        for (long t = 0; t < millis; t += 100) {
            // idleFor moves the paused looper's clock forward and runs each message that falls due
            // in that span, including delayed posts.
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            // The sleep gives background threads and the server real time to answer and post back
            // to the main looper.
            Thread.sleep(20);
        }
    }

    private static void report(String name, Activity activity) throws Exception {
        System.out.println("== " + name + ": " + activity.getClass().getName());
        for (Fragment f : activity.getFragmentManager().getFragments()) {
            System.out.println("fragment: " + f.getClass().getName() + (f.isHidden() ? " (hidden)" : ""));
        }
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("texts: " + texts);
        // Before layout, the decor view can measure 0x0; the 1080x1920 fallback equals 360x640 dp
        // at xxhdpi (3x), the configured qualifiers.
        int w = root.getWidth() > 0 ? root.getWidth() : 1080;
        int h = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory; if the target folder does not exist,
        // FileOutputStream throws FileNotFoundException.
        File out = new File("target/screen-" + name + ".png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out.getAbsolutePath());
    }

    private static void collect(View view, StringBuilder texts) {
        // A view that is INVISIBLE or GONE skips its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Texts are appended depth-first, for example "[Today] [21] ", and empty texts are
        // skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append('[').append(((TextView) view).getText()).append("] ");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
