/*
 * Checks that choosing an app in the app list binds it to the clock setting. The test registers a
 * launcher activity with the shadow package manager, opens the list with the binding extra, clicks
 * the first row and confirms the dialog. It then reads the setting through a newly built
 * controller, which shows the binding was committed to storage. The tearDown method commits an
 * empty binding and settles the loopers, so the write lands before the next test.
 */
package com.evrotia.goweather.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.widget.ListView;

import com.evrotia.goweather.function.setting.module.GoSettingController;
import com.evrotia.goweather.function.setting.module.GoSettingControllerTest;
import com.sytadex.go.weatherapp.weatherwidget.lite.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppListActivityTest {

    /** No clock app bound, for the tests that follow in this JVM. */
    @After
    public void tearDown() {
        GoSettingController.getInstance().setClockBindingApp("");
        GoSettingController.getInstance().commitChanges(true);
        GoSettingControllerTest.settle();
    }

    @Test
    public void pickedAppIsBoundToTheClock() throws InterruptedException {
        GoSettingController.getInstance().ensureInitialized();
        // The binding is stored as package and class joined by '#', as the final assertion shows.
        ComponentName clock = new ComponentName("org.example.clock", "org.example.clock.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityInfo info = new ActivityInfo();
        info.packageName = clock.getPackageName();
        info.name = clock.getClassName();
        // Exported, with a MAIN/LAUNCHER filter, so that a query for launcher activities finds it.
        info.exported = true;
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.addOrUpdateActivity(info);
        packageManager.addIntentFilterForActivity(clock, filter);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppListActivity.class)
                .putExtra("calendar_clock_binding_app", 2);
        AppListActivity activity = Robolectric.buildActivity(AppListActivity.class, intent).setup().get();
        // Lets the activity start its listing before the polling begins.
        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
        ListView list = (ListView) activity.findViewById(R.id.app_list);
        // The apps are listed on an AsyncTask.
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Builds the view for row 0 and clicks it, which opens the confirmation dialog.
        list.getAdapter().getView(0, null, list).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_ok_button).performClick();
        // Lets the committed binding be written, so the reload below can see it.
        GoSettingControllerTest.settle();

        assertTrue(activity.isFinishing());
        assertEquals("org.example.clock#org.example.clock.Main",
                GoSettingControllerTest.restartedController().getSettingItem25());
    }
}
