/*
 * Robolectric tests of app start on the main looper, whose clock advances only through idle().
 * They check that the launcher opens the main activity, which starts the splash that then closes;
 * that the splash icon animates and closes once a load event reports success; and that a
 * debuggable build reads its flags from env.conf. setUp obtains the shared TestServer and grants
 * the app's permissions before each test.
 */
package com.evrotia.goweather;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.widget.ImageView;

import com.evrotia.goweather.applications.ApplicationProxy;
import com.evrotia.goweather.function.forecast.ui.WeatherDayForecastActivity;
import com.evrotia.goweather.function.main.ui.WeatherMainFragment;
import com.evrotia.goweather.permission.PermissionConstants;
import com.sytadex.go.weatherapp.weatherwidget.lite.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    private Application mApp;

    @Before
    public void setUp() {
        TestServer.get();
        mApp = RuntimeEnvironment.getApplication();
        // Granting the requested permissions up front lets permission checks pass, so start-up
        // runs without permission prompts.
        shadowOf(mApp).grantPermissions(PermissionConstants.REQUEST_PERMISSIONS);
    }

    private static void idle(long millis) {
        // Advances the paused main looper's clock and runs every task due within that span, so
        // timed steps are tested without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    @Test
    public void launcherOpensMainActivityUnderTheSplashWhichCloses() {
        assertTrue(mApp instanceof ApplicationProxy);
        Intent launch = mApp.getPackageManager().getLaunchIntentForPackage(mApp.getPackageName());
        assertEquals(GOWeatherActivity.class.getName(), launch.getComponent().getClassName());

        GOWeatherActivity main = Robolectric.buildActivity(GOWeatherActivity.class, launch).setup().get();
        // getNextStartedActivity returns the started intents one at a time in order; the splash is
        // started by the main activity, not by the launcher.
        Intent splashIntent = shadowOf(mApp).getNextStartedActivity();
        // From 20:00 to 20:59 the start also shows tomorrow's forecast, before the splash.
        if (WeatherDayForecastActivity.class.getName().equals(splashIntent.getComponent().getClassName())) {
            splashIntent = shadowOf(mApp).getNextStartedActivity();
        }
        assertEquals(GOWeatherWelcomeActivity.class.getName(), splashIntent.getComponent().getClassName());
        GOWeatherWelcomeActivity splash = Robolectric.buildActivity(GOWeatherWelcomeActivity.class, splashIntent)
                .setup().get();
        // The splash must have finished within 2.5 s of looper time.
        idle(2500);
        assertTrue(splash.isFinishing());
        assertNotNull(main.getFragmentManager().findFragmentByTag(WeatherMainFragment.class.getName()));
        assertEquals(main, AppContext.getCurrentActivity());
    }

    @Test
    public void splashIconTicksEvery80msAndTheLoadClosesTheSplash() {
        GOWeatherWelcomeActivity splash = Robolectric.buildActivity(GOWeatherWelcomeActivity.class).setup().get();
        ImageView icon = splash.findViewById(R.id.anim_icon);
        // At 80 ms per frame, 90 ms covers one tick and 170 ms two, which the frame index of 2
        // checks.
        idle(90);
        Object first = icon.getDrawable();
        idle(80);
        assertNotSame(first, icon.getDrawable());
        assertEquals(2, (int) ReflectionHelpers.getField(splash, "animFrameIndex"));

        // Load state 0 must leave the splash open after 1100 ms, while state 1 must close it
        // within the same span.
        EventBus.getDefault().post(AppContext.getWeatherLoader().new LoadStateEvent(0));
        idle(1100);
        assertFalse(splash.isFinishing());
        EventBus.getDefault().post(AppContext.getWeatherLoader().new LoadStateEvent(1));
        idle(1100);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void envConfOfATestBuildSetsTheFlagsItNames() throws Exception {
        // Flagging the app debuggable makes it a test build for loadEnvConfig.
        mApp.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        File conf = new File(DebugFlags.StoragePaths.appRootPath + "/config/env.conf");
        // With the file deleted, the first load writes a default env.conf, whose
        // STATISTIC_ENABLE_LOG must read "false".
        conf.delete();
        DebugFlags.loadEnvConfig(mApp);
        Properties written = new Properties();
        written.load(new java.io.FileInputStream(conf));
        assertEquals("false", written.getProperty("STATISTIC_ENABLE_LOG"));

        // Rewriting the file with two keys set to true and loading again must turn on all three
        // flags checked below.
        written.setProperty("STATISTIC_ENABLE_LOG", "true");
        written.setProperty("STATISTIC_DEBUG_MODE", "true");
        written.store(new FileOutputStream(conf), null);
        DebugFlags.loadEnvConfig(mApp);
        try {
            assertTrue(DebugFlags.sitEnabled);
            assertTrue(DebugFlags.debugLogEnabled);
            assertTrue(DebugFlags.testServerEnabled);
        } finally {
            // The finally block resets these static flags, so later tests in the process don't run
            // with debug logging or the test server on.
            DebugFlags.debugLogEnabled = false;
            DebugFlags.testServerEnabled = false;
        }
    }
}
