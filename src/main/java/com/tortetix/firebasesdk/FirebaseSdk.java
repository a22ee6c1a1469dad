/*
 * Entry point that sets up push messaging for the app's main process. init checks that a
 * statistics class can be loaded, initializes FirebaseApp and stores the application as the shared
 * static context that other classes read. It then starts the statistics alarm, subscribes the
 * default topics once per install, reports a changed token and swaps the version topic after an
 * app upgrade. Config loading and HTTP setup run last, on a background thread. Topic names are
 * checked against one regular expression before any call to FirebaseMessaging. subscribeTopic can
 * also require the topic to appear in a list fetched from the server.
 */
package com.tortetix.firebasesdk;

import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.tortetix.firebasesdk.bean.TopicBean;
import com.tortetix.firebasesdk.check.Preconditions;
import com.tortetix.firebasesdk.firebase.callback.SubscribeCallback;
import com.tortetix.firebasesdk.firebase.callback.SettingsCallback;
import com.tortetix.firebasesdk.statistic.AlarmScheduler;
import com.tortetix.firebasesdk.statistic.Protocol28Uploader;
import com.tortetix.firebasesdk.utils.AppUtils;
import com.tortetix.firebasesdk.utils.ClientInfo;
import com.tortetix.firebasesdk.utils.FirebaseSdkApi;
import com.tortetix.firebasesdk.utils.Logger;
import com.tortetix.firebasesdk.utils.PreferencesHelper;
import com.tortetix.firebasesdk.utils.StringUtils;
import com.tortetix.http.HttpClient;
import com.tortetix.http.common.Machine;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crash.FirebaseCrash;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.sytadex.go.weatherapp.weatherwidget.lite.R;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Firebase Cloud Messaging main class.
 */
public class FirebaseSdk {

    public static boolean autoSubscribe = true;
    public static boolean debugMode = false;
    public static boolean pushEnabled = false;
    /**
     * This flag gates the FirebaseSdkApi calls in checkVersionChange and checkTokenChange. It
     * defaults to false, so those calls are skipped unless the flag is set before init.
     */
    public static boolean statisticsEnabled = false;
    /**
     * Set by init and read by ConfigLoader, DeviceInfo and the topic and token methods here. It
     * stays null until init has run in the main process.
     */
    public static Context context;

    public static void init(@NonNull Application application) throws Exception {
        // Only the process whose name equals the package name runs any setup. A secondary process
        // such as "pkg:remote" returns without doing anything.
        if (AppUtils.getProcessName(application).equals(application.getPackageName())) {
            try {
                // This probes for the statistics class by name. If it is missing, the failure is
                // passed to Preconditions.illegalArgument.
                Class.forName("com.sytadex.go.gostaticsdk.StatisticsManager");
            } catch (ClassNotFoundException classNotFoundException) {
                Preconditions.illegalArgument("Need to add staticssdk_vxxx_svnxxx.jar in mode");
            }

            if (application == null) {
                Preconditions.illegalArgument("context can not be null");
            }

            // FirebaseApp has to be initialized before the FirebaseMessaging and
            // FirebaseInstanceId calls made by the steps below.
            FirebaseApp.initializeApp(application);
            // The static context is assigned before the steps that follow, because
            // checkTokenChange and the background thread read FirebaseSdk.context rather than a
            // parameter.
            FirebaseSdk.context = application;
            initStatistics(context);

            /**默认topic订阅**/
            if (PreferencesHelper.getInstance(context).getBoolean("defaultSubscribeTopic", false) == false) {
                subscribeDefaultTopics(context);
            }

            /**token 变更提交服务器**/
            checkTokenChange();

            /**版本号 变更订阅主题 **/
            checkVersionChange(context);

            // This runs after the synchronous steps, so ConfigLoader and HttpClient are set up
            // only after the topic and token work has started.
            initAsync(context);
        }
    }

    /**
     * Runs the remaining initialization on a background thread.
     */
    private static void initAsync(Context context) {
        // The work runs off the calling thread, and any exception is caught and logged, so a bad
        // config file does not crash init.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Logging is switched on whenever a "firebasesdk" entry exists at the root of
                    // external storage.
                    if (AppUtils.isExternalFileExists(Environment.getExternalStorageDirectory() + "/firebasesdk")) {
                        Logger.enable(true);
                    }

                    // This uses FirebaseSdk.context rather than the parameter, but init passes
                    // that same object into this method.
                    ConfigLoader.init(FirebaseSdk.context);

                    HttpClient.init(context);

                } catch (Exception e) {
                    Logger.e("异步初始化异常：" + e);
                }

            }
        }).start();

    }

    public static Context getContext() {
        return context;
    }

    /**
     * 为静态统计所用
     */
    private static void initStatistics(Context context) {
        // Starts the alarm that the statistics code uses. It runs on every init in the main
        // process.
        AlarmScheduler alarmScheduler = AlarmScheduler.getInstance(context);
        alarmScheduler.start();
    }

    /**
     * 主题变更
     */
    private static void checkVersionChange(final Context context) {
        // A stored value of 0 means no version has been saved yet, and then nothing happens.
        // subscribeDefaultTopics saves the first value, so this method only acts on later
        // launches.
        if (PreferencesHelper.getInstance(context).getInt("verisoncode", 0) != 0) {
            int old_verison_code = PreferencesHelper.getInstance(context).getInt("verisoncode", 0);
            // For example, if 12 is stored and the app is now at 13, the device unsubscribes from
            // "version_12", subscribes to "version_13" and stores 13.
            if (Machine.getAppVersion(context) != old_verison_code) {
                Logger.i("更新用户版本订阅主题");
                unsubscribeTopic("version_" + old_verison_code);

                if (statisticsEnabled) {
                    FirebaseSdkApi.subscribeTopicStatistics("version_" + old_verison_code, "2", null);
                }

                subscribe("version_" + String.valueOf(Machine.getAppVersion(context)));
            }
            // The current version is written even when it has not changed.
            PreferencesHelper.getInstance(context).putInt("verisoncode", Machine.getAppVersion(context));
        }
    }

    /**
     * token变更
     */
    private static void checkTokenChange() {
        // FirebaseInstanceId can return null before a token has been generated, in which case
        // nothing is reported.
        if (getToken() != null) {
            String saveToken = PreferencesHelper.getInstance(context).getString("token", "");
            // An empty saved token counts as "nothing to compare", so only a real change from a
            // stored value is reported.
            if (!(TextUtils.isEmpty(saveToken)) && !saveToken.equals(getToken())) {
                if (statisticsEnabled) {
                    FirebaseSdkApi.uploadClientToken(getToken());
                }

                if (context != null) {
                    // An empty topic string is sent with the token here, unlike subscribeTopic,
                    // which sends the topic it subscribed.
                    Protocol28Uploader.upload(context, getToken(), "");
                }

                Logger.i("token 提交服务器");
            }
        }
    }

    /**
     * Set log switch.
     *
     * @param enable True is open log switch, false is close it.
     */
    public static void enableLog(boolean enable) {
        Logger.enable(enable);
    }

    /**
     * Set default subscribe topics.
     */
    public static void subscribeDefaultTopics(Context context) {
        // A null context skips the whole step, and the default-subscribe flag then stays unset.
        if (context != null) {
            List<String> topics = new ArrayList<>();
            // Each topic is recorded even if subscribe skipped it because its name failed the
            // format check.
            subscribe(ClientInfo.getPackageTopic(context));
            topics.add(ClientInfo.getPackageTopic(context));
            subscribe(ClientInfo.getLanguageTopic(context));
            topics.add(ClientInfo.getLanguageTopic(context));
            subscribe(ClientInfo.getCountryTopic(context));
            topics.add(ClientInfo.getCountryTopic(context));
            subscribe(ClientInfo.getVersionTopic(context));
            topics.add(ClientInfo.getVersionTopic(context));
            // Saving the version here gives checkVersionChange its baseline for detecting upgrades
            // on later launches.
            PreferencesHelper.getInstance(context).putInt("verisoncode", Machine.getAppVersion(context));
            subscribe("All");
            topics.add("All");
            String versionChannel = ClientInfo.getVersionChannelTopic();
            subscribe(versionChannel);
            topics.add(versionChannel);

            // The comma-joined list is stored under KEY_SUBSCRIBED_TOPICS. The flag is set only
            // after that.
            String topic = StringUtils.joinWithComma(topics);
            Logger.d(String.valueOf(topics));
            PreferencesHelper.getInstance(context).putString(PreferencesHelper.KEY_SUBSCRIBED_TOPICS, topic);
            PreferencesHelper.getInstance(context).putBoolean("defaultSubscribeTopic", true);
        }
    }

    private static void subscribe(String topic) {
        // Pattern.matches needs the whole name to match: 1 to 900 characters, all from the class.
        // For example, "news_en" passes, while "news en" fails because of the space.
        String regex = "[a-zA-Z0-9-_.~%]{1,900}";
        if (!Pattern.matches(regex, topic)) {
            Logger.d("主题格式不匹配：" + topic);
        } else {
            Logger.i("订阅主题：" + topic);
            FirebaseMessaging subscription = FirebaseMessaging.getInstance();
            subscription.subscribeToTopic(topic);

        }
    }

    /**
     * This applies the same format check as subscribe. A name that fails is logged and never sent
     * to FirebaseMessaging.
     */
    private static void unsubscribeTopic(String topic) {
        String regex = "[a-zA-Z0-9-_.~%]{1,900}";
        if (!Pattern.matches(regex, topic)) {
            Logger.d("主题格式不匹配：" + topic);
        } else {
            Logger.i("订阅主题：" + topic);
            FirebaseMessaging subscription = FirebaseMessaging.getInstance();
            subscription.unsubscribeFromTopic(topic);
        }
    }

    /**
     * Subscribe one topic.
     *
     * @param topic    Excepted topic.
     * @param cloudTopics Whether retrieve topic from cloud or not.
     * @param callback Callback when execute success exception.
     */
    public static void subscribeTopic(final String topic, final boolean cloudTopics, final SubscribeCallback callback) {
        // A null or empty topic is reported through the callback and ends the call before any
        // format check.
        if (TextUtils.isEmpty(topic)) {
            Logger.e("topic 为空");
            if (callback != null) {
                callback.onFailure(new Exception("topic be null"));
            }
            return;
        }

        String regex = "[a-zA-Z0-9-_.~%]{1,900}";
        if (!Pattern.matches(regex, topic)) {
            if (callback != null) {
                callback.onFailure(new Exception("topic does not match the allowed format [a-zA-Z0-9-_.~%]{1,900}"));
            }
            return;
        }

        // With cloudTopics set, the topic is subscribed only if a name in the fetched list equals
        // it exactly. Otherwise it is subscribed right away.
        if (cloudTopics) {
            FirebaseSdkApi.fetchTopics(new SettingsCallback() {
                @Override
                public void onSuccess(List<TopicBean> topicBeanList) {
                    List<String> succeedTopics = new ArrayList<>();
                    // An empty server list is reported as a failure using the topic_null string
                    // resource.
                    if (topicBeanList.size() == 0) {
                        if (callback != null) {
                            callback.onFailure(new Exception(FirebaseSdk.getContext().getString(R.string.topic_null)));
                        }
                        Logger.e("后台主题为空");
                    } else {
                        // Every list entry equal to the topic triggers a subscribe, a success
                        // callback and an upload. A list holding the same name twice therefore
                        // calls onSuccess twice.
                        for (TopicBean topicBean : topicBeanList) {
                            if (topicBean.getTopicName().equals(topic)) {
                                succeedTopics.add(topicBean.getTopicName());
                                FirebaseMessaging subscription = FirebaseMessaging.getInstance();
                                subscription.subscribeToTopic(topic);

                                if (callback != null) {
                                    callback.onSuccess("success");
                                }
                                if (FirebaseSdk.getToken() != null) {
                                    Protocol28Uploader.upload(FirebaseSdk.context, FirebaseSdk.getToken(), topic);
                                }
                            }
                        }

                        // If no fetched name matched, the failure uses the topic_not_match string
                        // resource.
                        if (succeedTopics.size() == 0) {
                            if (callback != null) {
                                callback.onFailure(new Exception(FirebaseSdk.getContext().getString(R.string.topic_not_match)));
                            }
                        }

                    }
                }

                @Override
                public void onFailure(Exception e) {
                    if (callback != null) {
                        callback.onFailure(e);
                    }
                }
            });
        } else {
            // The success callback runs right after the subscribe request is made, without waiting
            // for any result from it.
            FirebaseMessaging subscription = FirebaseMessaging.getInstance();
            subscription.subscribeToTopic(topic);
            if (callback != null) {
                callback.onSuccess("success");
            }
            if (FirebaseSdk.getToken() != null) {
                Protocol28Uploader.upload(context, getToken(), topic);
            }
        }

    }

    /**
     * Get devices registration id.
     *
     * @return registration id.
     */
    public static String getToken() {
        // This returns null until FirebaseInstanceId has generated a registration token.
        return FirebaseInstanceId.getInstance().getToken();
    }

    /**
     * Writes a log entry to Firebase crash reports.
     */
    public static void reportCrash(int version, String messageTitle, String metaData) {
        // The version argument is passed to FirebaseCrash.logcat in its first position, which that
        // method takes as the log priority.
        FirebaseCrash.logcat(version, messageTitle, metaData);
    }

}
