/*
 * Turns each FCM data push into a MessageBean, then filters, deduplicates and dispatches it inside
 * one service. Seen ids are kept through MessageListStore as one comma-joined list. The click on a
 * shown notification comes back to this same service class: showNotification packs the push id and
 * its intent target into extras of a service PendingIntent, and onStartCommand unpacks them in
 * onNotificationClick. The click intent names getClass(), so an app subclass receives its own
 * clicks.
 */
package com.tortetix.firebasesdk.firebase;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.tortetix.firebasesdk.bean.MessageBean;
import com.tortetix.firebasesdk.download.IconDownloader;
import com.tortetix.firebasesdk.download.callback.IconCallback;
import com.tortetix.firebasesdk.utils.AppUtils;
import com.tortetix.firebasesdk.utils.FirebaseSdkApi;
import com.tortetix.firebasesdk.utils.Logger;
import com.tortetix.firebasesdk.utils.MessageListStore;
import com.tortetix.firebasesdk.utils.StringUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Receives FCM pushes. The data payload goes to onMessageData(Map) and becomes a MessageBean; a push that
 * fails its post filters or repeats a seen id is dropped. Arrival is reported to the push server.
 * A notification push (type 1) is shown, with its icon fetched first for the icon layout (2); a
 * click reports to the push server and runs the push's intent. A custom push (type 2) goes to
 * onCustomMessage(MessageBean). The app registers a subclass for com.google.firebase.MESSAGING_EVENT.
 */
public class FirebaseSdkMessagingService extends FirebaseMessagingService {

    /**
     * Action of the click intent built in showNotification; onStartCommand tells clicks from other
     * starts by it.
     */
    static final String ACTION_CLICK = "com.tortetix.firebasesdk.NOTIFICATION_CLICK";
    /** Intent types of a push: open an activity, start a service, send a broadcast. */
    static final int INTENT_ACTIVITY = 1;
    static final int INTENT_SERVICE = 2;
    static final int INTENT_BROADCAST = 3;

    @Override
    public void onMessageReceived(RemoteMessage message) {
        handleMessage(message);
    }

    /**
     * Handles one push.
     */
    public void handleMessage(RemoteMessage message) {
        Map<String, String> data = message.getData();
        // A push without a data payload stops here, before any hook runs.
        if (data == null || data.isEmpty()) {
            return;
        }
        // The hook runs before filtering, so the app also sees pushes that are dropped below.
        onMessageData(data);
        MessageBean bean = new MessageBean(data, this);
        if (!bean.isMatchFilter()) {
            Logger.i("push " + bean.getId() + " filtered out");
            return;
        }
        // Only pushes with an id are deduplicated and reported as arrived; a push without an id is
        // shown every time it comes.
        if (!TextUtils.isEmpty(bean.getId())) {
            List<String> ids = MessageListStore.getMessageList(this);
            if (ids.contains(bean.getId())) {
                Logger.i("push " + bean.getId() + " already received");
                return;
            }
            // The id is recorded before anything is shown, so a repeat is dropped even if showing
            // this push fails.
            ids.add(bean.getId());
            MessageListStore.saveMessageList(this, StringUtils.joinWithComma(ids));
            FirebaseSdkApi.reportMessageSent(bean.getId());
        }
        // A type matching neither constant is recorded as seen but is neither shown nor handed to
        // the hook.
        if (bean.typeNotification.equals(bean.getType())) {
            // An icon layout without an icon URL falls back to a plain notification.
            if (bean.layoutIcon.equals(bean.getLayout()) && !TextUtils.isEmpty(bean.getIcon())) {
                notifyWithIcon(bean);
            } else {
                showNotification(bean, null);
            }
        } else if (bean.typeCustom.equals(bean.getType())) {
            onCustomMessage(bean);
        }
    }

    /**
     * Hook for the app: the raw data of every push.
     */
    public void onMessageData(Map<String, String> data) {
    }

    /**
     * Hook for the app: a custom push.
     */
    public void onCustomMessage(MessageBean bean) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Only intents carrying the click action are handled here; any other start goes to the FCM
        // base class.
        if (intent != null && ACTION_CLICK.equals(intent.getAction())) {
            onNotificationClick(intent);
            // stopSelf(startId) stops the service only if no newer start has arrived since this
            // one.
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void notifyWithIcon(final MessageBean bean) {
        // Every outcome shows the notification. On success the icon is decoded from the single
        // shared IconDownloader.iconFile; if decoding gives null, the notification simply has no
        // large icon.
        IconDownloader.downloadIcon(bean.getIcon(), new IconCallback() {
            @Override
            public void onSuccess(int code) {
                showNotification(bean, BitmapFactory.decodeFile(IconDownloader.iconFile));
            }

            @Override
            public void onHttpError(int code) {
                showNotification(bean, null);
            }

            @Override
            public void onError(Exception e) {
                showNotification(bean, null);
            }
        });
    }

    private void showNotification(MessageBean bean, Bitmap icon) {
        // The value is both the notification id and the PendingIntent request code. PendingIntents
        // differing only in extras count as equal, so FLAG_UPDATE_CURRENT would overwrite an
        // earlier push's extras; distinct codes keep them apart, e.g. ids "a" and "b" give 97 and
        // 98. With no id, the current time is cut to an int.
        int id = bean.getId() == null ? (int) System.currentTimeMillis() : bean.getId().hashCode();
        Intent click = new Intent(this, getClass()).setAction(ACTION_CLICK).putExtra("message_id", bean.getId());
        MessageBean.IntentBean target = bean.getIntentBean();
        if (target != null) {
            click.putExtra("intent_type", target.getType())
                    .putExtra("intent_action", target.getAction())
                    .putExtra("intent_bundle", target.getBundle());
        }
        // Bit mask of system defaults; a push enabling none leaves 0, meaning no default sound,
        // vibration or lights.
        int defaults = 0;
        if (bean.isSoundEnable()) {
            defaults |= Notification.DEFAULT_SOUND;
        }
        if (bean.isVibrationEnable()) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }
        if (bean.isLedEnable()) {
            defaults |= Notification.DEFAULT_LIGHTS;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(AppUtils.getAppIconResId(this))
                .setContentTitle(bean.getTitle())
                .setContentText(bean.getContent())
                .setAutoCancel(true)
                .setDefaults(defaults)
                .setContentIntent(PendingIntent.getService(this, id, click, PendingIntent.FLAG_UPDATE_CURRENT));
        if (icon != null) {
            builder.setLargeIcon(icon);
        }
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting with an id already shown replaces that notification, so a push id keeps one
        // notification.
        manager.notify(id, builder.build());
    }

    private void onNotificationClick(Intent click) {
        String id = click.getStringExtra("message_id");
        if (!TextUtils.isEmpty(id)) {
            FirebaseSdkApi.reportMessageClick(id);
        }
        String action = click.getStringExtra("intent_action");
        int type = click.getIntExtra("intent_type", INTENT_ACTIVITY);
        // With no action, the app's launch intent is used; with an action, an implicit intent
        // limited to this package, so only this app's components can receive it.
        Intent target = TextUtils.isEmpty(action)
                ? getPackageManager().getLaunchIntentForPackage(getPackageName())
                : new Intent(action).setPackage(getPackageName());
        // getLaunchIntentForPackage gives null when the package has no launcher activity.
        if (target == null) {
            return;
        }
        putExtras(target, click.getStringExtra("intent_bundle"));
        try {
            if (type == INTENT_SERVICE) {
                startService(target);
            } else if (type == INTENT_BROADCAST) {
                sendBroadcast(target);
            } else {
                // Starting an activity from a service context needs FLAG_ACTIVITY_NEW_TASK.
                startActivity(target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        } catch (RuntimeException e) {
            // A target no component handles (e.g. ActivityNotFoundException) is logged rather than
            // crashing the service.
            Logger.e("push intent failed: " + e);
        }
    }

    /** The push's bundle is a JSON object; each of its values becomes a string extra. */
    private static void putExtras(Intent target, String bundle) {
        if (TextUtils.isEmpty(bundle)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(bundle);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                target.putExtra(key, json.optString(key));
            }
        } catch (Exception e) {
            // Text that is not a JSON object fails in the constructor, so no extras are added, yet
            // the target is still started.
            Logger.e("push bundle unreadable: " + e);
        }
    }
}
