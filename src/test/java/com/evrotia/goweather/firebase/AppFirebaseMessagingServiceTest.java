/*
 * Sends pushes to AppFirebaseMessagingService the way Firebase does and checks the notifications
 * shown and the reports the local push server logs. setUp points the app's hosts at the shared
 * local server, drops the saved PreferencesHelper and AlarmScheduler singletons and initialises
 * the SDK on this test's application. deliver resolves the service through the manifest before
 * starting it, and await polls the server because reports arrive after the service call returns.
 * The tests cover a duplicate push, arrival and click reports, the click's intent, and filtering
 * by push type and by country.
 */
package com.evrotia.goweather.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.evrotia.goweather.TestServer;
import com.tortetix.firebasesdk.FirebaseSdk;
import com.tortetix.firebasesdk.statistic.AlarmScheduler;
import com.tortetix.firebasesdk.utils.PreferencesHelper;

import localserver.PushApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotification;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppFirebaseMessagingServiceTest {

    private Application mApp;
    private NotificationManager mNotifications;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        TestServer.get();
        // These singletons outlive a test in the same JVM; nulling them makes init rebuild them
        // for this test's application.
        ReflectionHelpers.setStaticField(PreferencesHelper.class, "sInstance", null);
        ReflectionHelpers.setStaticField(AlarmScheduler.class, "sInstance", null);
        FirebaseSdk.init(mApp);
        mNotifications = (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Delivers a push as Firebase does: the MESSAGING_EVENT intent to the service the manifest names. */
    private void deliver(String... keyValues) throws Exception {
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(mApp.getPackageName());
        // Arguments are read in pairs: "id", "m-1" becomes the extra id=m-1.
        for (int i = 0; i < keyValues.length; i += 2) {
            push.putExtra(keyValues[i], keyValues[i + 1]);
        }
        // Resolving through the package manager checks the manifest still routes MESSAGING_EVENT
        // to this service.
        String name = mApp.getPackageManager().resolveService(push, 0).serviceInfo.name;
        assertEquals(AppFirebaseMessagingService.class.getName(), name);
        Robolectric.buildService(AppFirebaseMessagingService.class, push).create().startCommand(0, 1);
    }

    private static void await(String key) throws InterruptedException {
        // Up to 50 polls of 100 ms, about five seconds; it returns without failing, so a missing
        // report shows up as a count of 0 in the caller's assertEquals.
        for (int i = 0; i < 50 && PushApi.messageCount(key) == 0; i++) {
            Thread.sleep(100);
        }
    }

    @Test
    public void notificationPushShowsOnceAndReportsArrivalAndClick() throws Exception {
        // The intent is JSON with type 1, a VIEW action and a bundle that is itself a JSON string
        // holding city=Paris, read back below as an extra.
        String[] push = {"id", "m-1", "type", "1", "layout", "1", "title", "Storm ahead", "content", "Take an umbrella",
                "intent", "{\"type\":1,\"action\":\"android.intent.action.VIEW\",\"bundle\":\"{\\\"city\\\":\\\"Paris\\\"}\"}"};
        deliver(push);
        // The same id arrives twice, yet only one notification may be shown.
        deliver(push);
        assertEquals(1, shadowOf(mNotifications).getAllNotifications().size());
        Notification shown = shadowOf(mNotifications).getAllNotifications().get(0);
        ShadowNotification text = shadowOf(shown);
        assertEquals("Storm ahead", text.getContentTitle().toString());
        await("send:m-1");
        // Exactly one arrival report for m-1, despite the two deliveries.
        assertEquals(1, PushApi.messageCount("send:m-1"));

        // a tap reports the click and runs the push's intent
        Intent click = shadowOf(shown.contentIntent).getSavedIntent();
        // The notification's saved intent is sent back to the same service, as a tap would, which
        // must report the click and start the push's own intent.
        Robolectric.buildService(AppFirebaseMessagingService.class, click).create().startCommand(0, 2);
        Intent opened = shadowOf(mApp).getNextStartedActivity();
        assertEquals("android.intent.action.VIEW", opened.getAction());
        // The bundle string from the push becomes extras on the started activity.
        assertEquals("Paris", opened.getStringExtra("city"));
        await("click:m-1");
        assertEquals(1, PushApi.messageCount("click:m-1"));
    }

    @Test
    public void pushFilteredOutShowsNothing() throws Exception {
        // This filter names only FR, and the device's country is US (as the m-4 push below relies
        // on), so nothing is shown.
        deliver("id", "m-2", "type", "1", "title", "Only for France",
                "postFilter", "[{\"country\":[\"FR\",null],\"lang\":null}]");
        // Type 2 is a custom push, which shows no notification.
        deliver("id", "m-3", "type", "2", "title", "Custom, no notification");
        assertTrue(shadowOf(mNotifications).getAllNotifications().isEmpty());
        // the same push for this device's country is shown
        deliver("id", "m-4", "type", "1", "title", "For the US", "postFilter", "[{\"country\":\"US,CA\"}]");
        // The comma-separated "US,CA" includes the device's country, so this push alone is shown.
        assertEquals(1, shadowOf(mNotifications).getAllNotifications().size());
    }
}
