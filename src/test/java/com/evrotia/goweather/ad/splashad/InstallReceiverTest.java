/*
 * Simulates a user clicking a theme that leads to the store and then the system announcing that
 * the theme's package was installed. The test waits until the statistics uploads hold a theme
 * download line and a click line carrying the theme package and the click code.
 */
package com.evrotia.goweather.ad.splashad;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.evrotia.goweather.function.main.ui.WeatherScreens;
import com.sytadex.go.gostaticsdk.StatisticsManager;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InstallReceiverTest {
    private static final String THEME = "com.sytadex.go.weatherex.rainyday";

    @Test
    public void installOfTheClickedThemeIsReported() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final StatisticsManager stats = StatisticsManager.getInstance(app);
        // The click carries the package and the code "17", which the install report must later
        // repeat.
        app.sendBroadcast(new Intent("com.sytadex.go.weatherapp.weatherwidget.litecom.evrotia.action.TO_GOOGLE_PLAY")
                .putExtra("pkgname_click", THEME).putExtra("code_click", "17"));
        // Delivers the queued click broadcast before the install arrives, so the click is recorded
        // first.
        shadowOf(Looper.getMainLooper()).idle();
        // The system's package broadcast: the manifest routes it here (Robolectric delivers only a
        // receiver's first intent filter, so the install is handed over as the system would).
        Intent added = new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + THEME));
        // Proves the manifest maps a PACKAGE_ADDED intent with a package: Uri to InstallReceiver,
        // since the next line calls the receiver directly.
        assertEquals(InstallReceiver.class.getName(),
                app.getPackageManager().queryBroadcastReceivers(added, 0).get(0).activityInfo.name);
        new InstallReceiver().onReceive(app, added);
        // The uploads may land after onReceive returns, so the condition is polled.
        WeatherScreens.waitFor(() -> {
            boolean download = false;
            boolean clicked = false;
            for (String line : stats.getUploaded()) {
                download |= line.contains("||theme_download||");
                // "||17||" ties this line to the code sent with the click, not just to any theme
                // line.
                clicked |= line.contains("||theme_b000||") && line.contains(THEME) && line.contains("||17||");
            }
            return download && clicked;
        });
    }
}
