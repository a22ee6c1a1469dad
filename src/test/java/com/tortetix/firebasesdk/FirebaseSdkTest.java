/*
 * Checks the Firebase SDK wrapper with the test server running. Init queues the default topic
 * subscriptions once and schedules a statistic alarm, and a stored version code that differs
 * changes the version topic. A refreshed token reaches the push server and is saved, topic
 * requests answer their callbacks, and the alarm receiver uploads a statistic line and reschedules
 * itself. Topic operations are read back from the comma-separated queue that Firebase Messaging
 * keeps in SharedPreferences. setUp nulls the SDK's static instances, so each test gets new helper
 * objects built from its own Application.
 */
package com.tortetix.firebasesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.evrotia.goweather.TestServer;
import com.google.firebase.iid.FirebaseInstanceId;
import com.sytadex.go.gostaticsdk.StatisticsManager;
import com.tortetix.firebasesdk.firebase.callback.SubscribeCallback;
import com.tortetix.firebasesdk.statistic.AlarmStatisticReceiver;
import com.tortetix.firebasesdk.statistic.AlarmScheduler;
import com.tortetix.firebasesdk.utils.PreferencesHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import localserver.PushApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FirebaseSdkTest {

    private Application mApp;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        TestServer.get();
        // the SDK's singletons outlive a test's application
        ReflectionHelpers.setStaticField(PreferencesHelper.class, "sInstance", null);
        ReflectionHelpers.setStaticField(AlarmScheduler.class, "sInstance", null);
    }

    private String topicQueue() {
        // Returns an empty string when nothing is queued; splitting that yields a single empty
        // element.
        return mApp.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE)
                .getString("topic_operation_queue", "");
    }

    @Test
    public void startSubscribesDefaultTopicsOnceAndSchedulesProtocol28() throws Exception {
        FirebaseSdk.init(mApp);
        // init runs twice, and "S!All" must still appear only once in the queue.
        FirebaseSdk.init(mApp);
        String queue = topicQueue();
        assertEquals(1, Collections.frequency(Arrays.asList(queue.split(",")), "S!All"));
        // The order is fixed: package name, lang_en, country_US, version_1, All, then
        // version_1_200.
        assertTrue(queue, queue.startsWith("S!" + mApp.getPackageName() + ",S!lang_en,S!country_US,S!version_1,S!All,S!version_1_200"));
        AlarmManager alarms = (AlarmManager) mApp.getSystemService(Context.ALARM_SERVICE);
        // Unwraps the alarm's PendingIntent to the Intent it was created with.
        Intent alarm = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals("com.firebase.STATISTIC", alarm.getAction());
        assertEquals(9999, alarm.getIntExtra("key_statistic_type", 0));
        // Exactly one manifest receiver must match the alarm intent.
        assertEquals(1, mApp.getPackageManager().queryBroadcastReceivers(alarm, 0).size());
    }

    @Test
    public void newVersionMovesTheVersionTopic() throws Exception {
        FirebaseSdk.init(mApp);
        // Writes version code 12 under the SDK's own key spelling, so the next init finds a value
        // that differs from the current 1.
        PreferencesHelper.getInstance(mApp).putInt("verisoncode", 12);
        FirebaseSdk.init(mApp);
        // The second init appends U!version_12 and then S!version_1, and writes the current
        // version, 1, back.
        assertTrue(topicQueue().endsWith(",U!version_12,S!version_1"));
        assertEquals(1, PreferencesHelper.getInstance(mApp).getInt("verisoncode", 0));
    }

    @Test
    public void refreshedTokenIsUploadedToThePushServer() throws Exception {
        FirebaseSdk.init(mApp);
        // a new install id: the stand-in issues another token and tells the app's service
        mApp.getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE).edit().clear().commit();
        String token = FirebaseInstanceId.getInstance().getToken();
        Intent refresh = shadowOf(mApp).getNextStartedService();
        // Skips other started services until the INSTANCE_ID_EVENT intent turns up. If the queue
        // runs out first, refresh becomes null and the loop throws a NullPointerException.
        while (!"com.google.firebase.INSTANCE_ID_EVENT".equals(refresh.getAction())) {
            refresh = shadowOf(mApp).getNextStartedService();
        }
        // The service class comes from the manifest, not from the test, and is started with the
        // same intent.
        ResolveInfo service = mApp.getPackageManager().resolveService(refresh, 0);
        Class<?> type = Class.forName(service.serviceInfo.name);
        Robolectric.buildService((Class<android.app.Service>) type, refresh).create().startCommand(0, 1);
        // The upload is asynchronous, so it is polled up to 50 × 100 ms = 5 s.
        for (int i = 0; i < 50 && !PushApi.tokens().contains(token); i++) {
            Thread.sleep(100);
        }
        assertTrue(PushApi.tokens().contains(token));
        // The SDK also keeps the uploaded token in its own preferences.
        assertEquals(token, PreferencesHelper.getInstance(mApp).getString("token", ""));
    }

    @Test
    public void appTopicsSubscribeAndBadNamesFail() throws Exception {
        FirebaseSdk.init(mApp);
        final StringBuilder answers = new StringBuilder();
        SubscribeCallback callback = new SubscribeCallback() {
            @Override
            public void onSuccess(String s) {
                answers.append(s).append(';');
            }

            @Override
            public void onFailure(Exception e) {
                answers.append("failed;");
            }
        };
        FirebaseSdk.subscribeTopic("source_natural", false, callback);
        // A topic name with a space reports failure through the callback rather than throwing; the
        // valid name reported "success" first.
        FirebaseSdk.subscribeTopic("type common", false, callback);
        assertEquals("success;failed;", answers.toString());
        // Only the accepted topic is appended to the queue.
        assertTrue(topicQueue().endsWith(",S!source_natural"));
    }

    @Test
    public void alarmUploadsProtocol28AndReschedules() throws Exception {
        FirebaseSdk.init(mApp);
        AlarmStatisticReceiver receiver = new AlarmStatisticReceiver();
        // First a delivery with a foreign action, which must not throw; the upload checked below
        // comes from the statistic action.
        receiver.onReceive(mApp, new Intent("other.ACTION").putExtra("key_statistic_type", 9999));
        // The time is taken before the real delivery, so the rescheduled alarm can be measured
        // from it.
        long before = System.currentTimeMillis();
        receiver.onReceive(mApp, new Intent("com.firebase.STATISTIC").putExtra("key_statistic_type", 9999));
        String token = FirebaseSdk.getToken();
        String line = null;
        for (int i = 0; i < 50 && line == null; i++) {
            Thread.sleep(100);
            List<String> uploaded = StatisticsManager.getInstance(mApp).getUploaded();
            for (String l : uploaded) {
                // Fields are separated by "||". A matching line starts with 28 and holds the
                // current token as a whole field.
                if (l.startsWith("28||") && l.contains("||" + token + "||")) {
                    line = l;
                }
            }
        }
        // The package name must be the second field, and the line must end with 1.3.5 followed by
        // an empty last field.
        assertTrue(line, line != null && line.startsWith("28||" + mApp.getPackageName() + "||") && line.endsWith("||1.3.5||"));
        AlarmManager alarms = (AlarmManager) mApp.getSystemService(Context.ALARM_SERVICE);
        long next = shadowOf(alarms).getNextScheduledAlarm().triggerAtTime;
        // The next alarm must be at least 8 h (8 × 3600 × 1000 = 28,800,000 ms) after the
        // delivery.
        assertTrue(next >= before + 8 * 3600 * 1000L);
    }
}
