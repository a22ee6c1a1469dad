/*
 * Checks the settings controller singleton under Robolectric. Values set through the setters reach
 * listeners, the setting-change broadcast and the persisted store only after commitChanges, and a
 * newly built controller reads back what was committed. restartedController swaps the static
 * instance field by reflection so that getInstance builds a new object, then puts the app's
 * instance back so that listeners registered on it keep working. settle drains every background
 * looper before the main looper, so database writes finish and the callbacks they post to the main
 * thread have run.
 */
package com.evrotia.goweather.function.setting.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GoSettingControllerTest {

    /**
     * A new controller, as after a restart of the app: it reads the store again. The app's own
     * controller, which the other parts listen to, stays in place.
     */
    public static GoSettingController restartedController() {
        try {
            // Setting the static field to null makes getInstance construct and load a new
            // controller. The field is restored afterwards, so later code still reaches the
            // instance its listeners are registered on.
            Field field = GoSettingController.class.getDeclaredField("instance");
            field.setAccessible(true);
            Object app = field.get(null);
            field.set(null, null);
            GoSettingController fresh = GoSettingController.getInstance();
            field.set(null, app);
            return fresh;
        } catch (ReflectiveOperationException e) {
            // A reflection failure means the field lookup no longer matches the class, so the test
            // fails with an assertion instead of an unchecked error.
            throw new AssertionError(e);
        }
    }

    /** Lets the database thread write, then runs what it posted to the main thread. */
    public static void settle() {
        // Background loopers go first: idling the main looper before them would miss the messages
        // they post when their writes complete.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper()) {
                shadowOf(looper).idle();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void commitNotifiesTheKeysListenerAndSurvivesARestart() throws Exception {
        GoSettingController controller = GoSettingController.getInstance();
        controller.ensureInitialized();
        controller.setSettingItem1(0);
        controller.setSettingItem2(2);
        // Commits a known baseline of item1 = 0 and item2 = 2, so the later values 1 and 4 are
        // real changes. Settling before the listener is added keeps this commit from being heard.
        controller.commitChanges(false);
        settle();
        final List<Integer> heard = new ArrayList<>();
        SettingChangeListener listener = new SettingChangeListener() {
            @Override
            public void onSettingChanged(int key) {
                heard.add(key);
            }
        };
        // Registered under key 1. The assertions below expect exactly one callback, carrying 1,
        // for a commit that changed two items.
        controller.registerListener(listener, 1);
        controller.setSettingItem1(1);
        controller.setSettingItem2(4);
        // Staged only: the listener hears nothing before the commit.
        settle();
        assertTrue(heard.isEmpty());

        controller.commitChanges(true);
        settle();
        assertEquals(1, heard.size());
        assertEquals(1, (int) heard.get(0));
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent last = sent.get(sent.size() - 1);
        assertEquals("com.sytadex.go.weatherapp.weatherwidget.liteaction_setting_value_change", last.getAction());

        // The new controller reads only the store, so getting 1 and 4 back shows that the commit
        // was persisted, not just held in memory.
        GoSettingController restarted = restartedController();
        assertEquals(1, restarted.getTemperatureUnit());
        assertEquals(4, restarted.getWindSpeedUnit());
        // Unregisters so that this listener does not hear commits made by later tests on the same
        // singleton.
        controller.unregisterListener(listener, 1);
    }

    @Test
    public void stagedChangeIsLostWithoutCommit() throws Exception {
        GoSettingController controller = GoSettingController.getInstance();
        controller.ensureInitialized();
        int unit = controller.getVisibilityUnit();
        // 1 - unit swaps 0 and 1; for example, a stored 0 is set to 1.
        controller.setSettingItem3(1 - unit);
        // Nothing was committed, so a controller that reloads from the store still sees the old
        // unit.
        assertEquals(unit, restartedController().getVisibilityUnit());
        // Puts the staged value back on the shared singleton so later tests do not inherit it.
        controller.setSettingItem3(unit);
    }
}
