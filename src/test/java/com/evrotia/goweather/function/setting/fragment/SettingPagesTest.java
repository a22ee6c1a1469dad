/*
 * Drives the settings screens inside SettingsHostActivity. Row clicks on the main page open
 * sub-pages, and leaving a sub-page with back is what commits its edits to GoSettingController.
 * The tests cover navigation, the temperature unit dialog, a toggle that persists into a
 * controller built again, switching the app language through ConfigManager, and the
 * display-and-remind page's folding rows and confirm-before-disable warning. GoSettingController
 * and ConfigManager are singletons that outlive each test, so setUp waits for the controller to be
 * ready and tearDown writes the defaults back.
 */
package com.evrotia.goweather.function.setting.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.evrotia.goweather.SettingsHostActivity;
import com.evrotia.goweather.firebase.AppFirebaseMessagingService;
import com.evrotia.goweather.function.config.ConfigManager;
import com.evrotia.goweather.function.setting.module.GoSettingController;
import com.evrotia.goweather.function.setting.module.GoSettingControllerTest;
import com.evrotia.goweather.function.setting.module.SettingChangeListener;
import com.evrotia.goweather.function.setting.ui.SettingItemCheckView;
import com.evrotia.goweather.function.setting.ui.SettingItemBaseView;
import com.evrotia.goweather.function.setting.ui.SettingItemDialogView;
import com.sytadex.go.weatherapp.weatherwidget.lite.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SettingPagesTest {

    private ActivityController<SettingsHostActivity> controller;
    private SettingsHostActivity activity;

    @Before
    public void setUp() {
        // The controller is initialised and its pending work settled before the activity builds
        // its pages, so the rows show stored values.
        GoSettingController.getInstance().ensureInitialized();
        GoSettingControllerTest.settle();
        // setup takes the activity through create, start and resume, so the main settings page is
        // already in front.
        controller = Robolectric.buildActivity(SettingsHostActivity.class).setup();
        activity = controller.get();
    }

    /** Back to the defaults, for the tests that follow in this JVM. */
    @After
    public void tearDown() {
        // Each value restored here is one that a test below changes. commitChanges(true) followed
        // by settle stores them before the next test starts.
        GoSettingController settings = GoSettingController.getInstance();
        settings.setSettingItem1(0);
        settings.setToggleEnabled(true);
        settings.setSettingItem13(true);
        settings.setWeatherWarningEnabled(true);
        settings.commitChanges(true);
        GoSettingControllerTest.settle();
        // Null clears any chosen language, so the next test starts from the system language.
        ConfigManager.getInstance().setLanguage(null, null);
    }

    /** Clicks a row of the page in front, as a tap does, past the double-tap guard. */
    private void click(int id) {
        // Advancing the clock by a second first gets past the double-tap guard. Idling afterwards
        // runs the page transaction that the click starts.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment page(Class<?> cls) {
        // Pages are added with their class name as the tag, so this finds a page whether it is in
        // front or not.
        return activity.getFragmentManager().findFragmentByTag(cls.getName());
    }

    /** Back to the main page: the sub-page pauses and saves. */
    private void back() {
        // The same one-second advance as in click comes first; settle then lets the save started
        // by the sub-page finish before any value is read.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        activity.onBackPressed();
        GoSettingControllerTest.settle();
    }

    @Test
    public void mainPageOpensEachSubPage() {
        // Rows and pages pair by index, so each row must open the page at the same position.
        int[] rows = {R.id.setting_unit, R.id.setting_display_remind, R.id.setting_language, R.id.setting_about};
        Class<?>[] pages = {UnitFragment.class, DisplayAndRemindFragment.class, LanguageFragment.class, AboutFragment.class};
        for (int i = 0; i < rows.length; i++) {
            click(rows[i]);
            assertTrue(pages[i].getSimpleName(), page(pages[i]).isResumed());
            back();
            assertTrue(page(MainSettingFragment.class).isResumed());
        }
    }

    @Test
    public void temperatureUnitChosenOnTheUnitsPageIsSavedAndAnnounced() {
        GoSettingController.getInstance().setSettingItem1(0);
        GoSettingController.getInstance().commitChanges(false);
        GoSettingControllerTest.settle();
        final List<Integer> heard = new ArrayList<>();
        SettingChangeListener listener = new SettingChangeListener() {
            @Override
            public void onSettingChanged(int key) {
                heard.add(key);
            }
        };
        // Registers for key 1, the temperature unit, and records every key it hears.
        GoSettingController.getInstance().registerListener(listener, 1);
        click(R.id.setting_unit);
        click(R.id.setting_temperature_unit);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView list = (ListView) dialog.findViewById(R.id.lv_single_choice);
        // Index 1 in the single-choice list is Fahrenheit; selecting it closes the dialog by
        // itself.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertFalse(dialog.isShowing());
        SettingItemDialogView row = (SettingItemDialogView) activity.findViewById(R.id.setting_temperature_unit);
        assertEquals("°F", row.getViewContentPresenter().getSelectedText());
        // Nothing is saved before the page is left.
        assertEquals(0, GoSettingController.getInstance().getTemperatureUnit());

        back();
        assertEquals(1, GoSettingController.getInstance().getTemperatureUnit());
        // Leaving the page both stores unit 1 and notifies the listener registered for key 1.
        assertTrue(heard.contains(1));
        GoSettingController.getInstance().unregisterListener(listener, 1);
    }

    @Test
    public void toggleRowSavesItsState() {
        boolean before = GoSettingController.getInstance().isShowTime();
        click(R.id.setting_unit);
        click(R.id.setting_world_clock);
        SettingItemCheckView row = (SettingItemCheckView) activity.findViewById(R.id.setting_world_clock);
        assertEquals(!before, row.getCheckBox().isChecked());
        back();
        assertEquals(!before, GoSettingController.getInstance().isShowTime());
        // The second check reads the value through GoSettingControllerTest.restartedController, so
        // the saved state must outlast the live instance.
        assertEquals(!before, GoSettingControllerTest.restartedController().isShowTime());
    }

    @Test
    public void choosingALanguageLocalisesTheAppsStrings() {
        // None chosen yet: the system's English is the current language.
        ConfigManager config = ConfigManager.getInstance();
        config.setLanguage(null, null);
        assertEquals("Settings", config.getResources().getString(R.string.setting_title));
        // The device's country stays in the app's locale: a push for US and GB is shown.
        assertEquals("US", config.getResources().getConfiguration().locale.getCountry());
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("id", "m-us").putExtra("type", "1")
                .putExtra("title", "For the US").putExtra("postFilter", "[{\"lang\":\"en\",\"country\":[\"US\",\"GB\"]}]");
        // create and startCommand run the service synchronously. Exactly one notification means
        // the postFilter matched the locale's English language and US country.
        Robolectric.buildService(AppFirebaseMessagingService.class, push).create().startCommand(0, 1);
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        click(R.id.setting_language);
        ListView list = (ListView) activity.findViewById(R.id.lv_language);
        // The current language again: nothing to confirm.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // getLatestDialog is still null, so choosing the current language opened no dialog.
        assertNull(ShadowDialog.getLatestDialog());

        // Index 1 of the language list is the one the checks below expect to become current,
        // zh_CN.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_ok_button).performClick();
        // settle lets the pending work that follows the confirmation finish before the resource
        // checks.
        GoSettingControllerTest.settle();
        assertEquals("zh_CN", config.getCurrentLanguage());
        assertEquals("设置", config.getResources().getString(R.string.setting_title));
        // After the language change, the main page is the one resumed in front.
        assertTrue(page(MainSettingFragment.class).isResumed());
        // The page in front shows the new language.
        assertEquals("单位", ((SettingItemBaseView) activity.findViewById(R.id.setting_unit)).getTitle().toString());
    }

    @Test
    public void temperatureChangeToggleFoldsItsRowsAndWarningsAskBeforeGoingOff() {
        // Both flags are forced on and committed, so the page opens with the threshold rows shown
        // and warnings enabled.
        GoSettingController.getInstance().setSettingItem13(true);
        GoSettingController.getInstance().setWeatherWarningEnabled(true);
        GoSettingController.getInstance().commitChanges(false);
        GoSettingControllerTest.settle();
        click(R.id.setting_display_remind);
        View thresholdRows = activity.findViewById(R.id.setting_temperature_change_content);
        assertEquals(View.VISIBLE, thresholdRows.getVisibility());
        click(R.id.setting_temperature_change_tip);
        // Tapping the toggle row hides its threshold rows at once, before anything is saved.
        assertEquals(View.GONE, thresholdRows.getVisibility());

        // Warnings are on; switching them off asks first, and Cancel keeps them on.
        click(R.id.setting_weather_forewarn_tip);
        // Cancel in the confirmation dialog leaves the warnings checkbox checked.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel_button).performClick();
        SettingItemCheckView warnings = (SettingItemCheckView) activity.findViewById(R.id.setting_weather_forewarn_tip);
        assertTrue(warnings.getCheckBox().isChecked());
        back();
        // After back, item 13 reads false through a controller built again, while warnings stay on
        // because Cancel was pressed.
        assertFalse(GoSettingControllerTest.restartedController().getSettingItem13());
        assertTrue(GoSettingController.getInstance().isWeatherWarningEnabled());
    }
}
