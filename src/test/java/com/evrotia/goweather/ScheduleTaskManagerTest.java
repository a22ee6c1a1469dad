/*
 * Robolectric tests of ScheduleTaskManager, observed through ShadowAlarmManager and the local
 * server's request log. Each scheduled alarm is identified by the action of its PendingIntent's
 * saved intent. One test checks that the default tasks set six alarms, one that the refresh
 * broadcast requests the saved city's weather, and one that a network task found offline sets no
 * alarm until a connectivity broadcast arrives.
 */
package com.evrotia.goweather;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.evrotia.goweather.function.main.ui.WeatherScreens;
import com.evrotia.goweather.permission.PermissionConstants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import localserver.LocalServer;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScheduleTaskManagerTest {
    /**
     * Some actions use ".ACTION_" after the package and others join a lowercase name with no dot;
     * the exact strings must match what the scheduler uses.
     */
    private static final String PREFIX = "com.sytadex.go.weatherapp.weatherwidget.lite";
    private static final String REFRESH = PREFIX + ".ACTION_REFRESH_WEATHER_DATA";
    private static final String THEME_FLAG = PREFIX + "action_start_check_new_theme_flag";

    private Application mApp;
    private LocalServer mServer;

    @Before
    public void setUp() {
        mServer = TestServer.get();
        mApp = RuntimeEnvironment.getApplication();
        shadowOf(mApp).grantPermissions(PermissionConstants.REQUEST_PERMISSIONS);
    }

    /**
     * Collects the action of each scheduled alarm into a set, so one action scheduled twice counts
     * once.
     */
    private Set<String> alarmActions() {
        Set<String> actions = new HashSet<>();
        AlarmManager am = (AlarmManager) mApp.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(am).getScheduledAlarms()) {
            actions.add(shadowOf(alarm.operation).getSavedIntent().getAction());
        }
        return actions;
    }

    /**
     * Makes the active network a mobile one, with DetailedState and State set to match, either
     * both connected or both disconnected.
     */
    private void setNetwork(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    @Test
    public void defaultTasksRunAndSetTheirNextAlarms() throws Exception {
        ScheduleTaskManager.getInstance().scheduleDefaultTasks();
        // The tasks start 1 s to 5 min after the app's first load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(6));
        final String[] expected = {REFRESH, PREFIX + ".ACTION_AUTO_LOCATION", PREFIX + "action_behavior_statistic",
                PREFIX + "action_install_app_statistic", PREFIX + "action_forecast_remind", THEME_FLAG};
        // The condition holds only once every expected action is among the scheduled alarms; order
        // does not matter.
        WeatherScreens.waitFor(() -> {
            Set<String> actions = alarmActions();
            for (String action : expected) {
                if (!actions.contains(action)) {
                    return false;
                }
            }
            return true;
        });
    }

    @Test
    public void refreshAlarmLoadsTheSavedCitysWeather() throws Exception {
        // Saves Paris as the city, so the refresh request should carry its id; forgetCity removes
        // it at the end for later tests.
        WeatherScreens.selectCity(WeatherScreens.PARIS, "Paris");
        ScheduleTaskManager.getInstance().scheduleDefaultTasks();
        // Only log entries added after this point are checked, e.g. with 12 entries already
        // logged, the search starts at index 12, so earlier requests for Paris can't satisfy it.
        final int before = mServer.log().size();
        mApp.sendBroadcast(new Intent(REFRESH));
        WeatherScreens.waitFor(() -> {
            for (String path : mServer.log().subList(before, mServer.log().size())) {
                if (path.contains(WeatherScreens.PARIS)) {
                    return true;
                }
            }
            return false;
        });
        WeatherScreens.forgetCity(WeatherScreens.PARIS);
    }

    @Test
    public void networkTaskFoundOfflineRunsWhenTheNetworkComesBack() throws Exception {
        ScheduleTaskManager.getInstance().scheduleDefaultTasks();
        // With the network down, the theme-flag broadcast runs the task, which must not set its
        // next alarm.
        setNetwork(false);
        mApp.sendBroadcast(new Intent(THEME_FLAG));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(alarmActions().contains(THEME_FLAG));

        setNetwork(true);
        ConnectivityManager cm = (ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This mimics the system's connectivity broadcast with its network info extra; the
        // deferred task should then run and schedule its alarm.
        mApp.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, cm.getActiveNetworkInfo()));
        WeatherScreens.waitFor(() -> alarmActions().contains(THEME_FLAG));
    }
}
