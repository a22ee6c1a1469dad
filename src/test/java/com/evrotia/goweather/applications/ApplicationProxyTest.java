/*
 * Checks that ApplicationProxy chooses its application class by process name. implFor fakes the
 * running-process list with this process under the given name, runs attachBaseContext then
 * onCreate as a real start does, and returns the class held in appImpl.
 */
package com.evrotia.goweather.applications;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ApplicationProxyTest {

    private Class<?> implFor(String process) {
        Application app = RuntimeEnvironment.getApplication();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // Process.myPid() makes the fake entry describe this very process, under the name passed
        // in.
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(process, Process.myPid(), null);
        shadowOf(am).setProcesses(Collections.singletonList(info));
        ApplicationProxy proxy = new ApplicationProxy();
        // attachBaseContext is protected, so it is called through reflection, and before onCreate
        // as the system orders them.
        ReflectionHelpers.callInstanceMethod(proxy, "attachBaseContext",
                ReflectionHelpers.ClassParameter.from(Context.class, app.getBaseContext()));
        proxy.onCreate();
        return ReflectionHelpers.getField(proxy, "appImpl").getClass();
    }

    @Test
    public void eachProcessStartsItsApplication() {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // The bare package name is the main process; the ":daemonAssistant" and
        // ":AppWidgetService" suffixes select the other two applications.
        assertEquals(GOWeatherApp.class, implFor(pkg));
        assertEquals(DaemonAssistantApp.class, implFor(pkg + ":daemonAssistant"));
        assertEquals(WidgetApp.class, implFor(pkg + ":AppWidgetService"));
    }
}
