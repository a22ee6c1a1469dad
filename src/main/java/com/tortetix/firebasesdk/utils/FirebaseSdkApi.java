/*
 * Sends the SDK's HTTP calls to its push server: token registration, topic subscribe and
 * unsubscribe statistics, message arrival and click reports, and a GET of the topic list. Each
 * request follows the same pattern. It builds a JSON body (except for the GET), then a signed
 * request against baseUrl with app_key, a millisecond timestamp and the base64 device string as
 * params. It then passes an AsyncCall to the HttpClient singleton. Results meant for caller
 * callbacks are posted through sHandler; the report methods only log. Every method reads
 * FirebaseSdk.context to build the device string.
 */
package com.tortetix.firebasesdk.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tortetix.firebasesdk.ConfigLoader;
import com.tortetix.firebasesdk.FirebaseSdk;
import com.tortetix.firebasesdk.bean.TopicBean;
import com.tortetix.firebasesdk.device.DeviceInfo;
import com.tortetix.firebasesdk.firebase.callback.SettingsCallback;
import com.tortetix.firebasesdk.firebase.callback.SubscribeCallback;
import com.tortetix.http.Http;
import com.tortetix.http.HttpCallback;
import com.tortetix.http.HttpClient;
import com.tortetix.http.call.AsyncCall;
import com.tortetix.http.request.Request;
import com.tortetix.http.response.Response;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发送接口
 */
public class FirebaseSdkApi {


    private static String baseUrl = "";

    static Handler sHandler;

    static {
        // Chosen once, when the class first loads, from FirebaseSdk.pushEnabled. Changing that
        // flag later does not switch servers.
        if (FirebaseSdk.pushEnabled) {
            baseUrl = "https://push-test.example:8088";
        } else {
            baseUrl = "https://push-server.example";
        }
        // Main-looper handler. Every caller callback in this class is posted through it, so
        // callbacks run on the main thread rather than on the HTTP thread.
        sHandler = new Handler(Looper.getMainLooper());
    }


    /**
     * 上传用户信息接口
     *
     * @param token
     */
    public static void uploadClientToken(String token) {

        JSONObject json = new JSONObject();
        // bodyContent stays "" if building the JSON throws, and the request is still sent, with an
        // empty body.
        String bodyContent = "";
        Logger.d("FirebaseSdkApi.mContext:" + FirebaseSdk.context);
        String device = DeviceInfo.base64(FirebaseSdk.context);
        try {
            Logger.i("最新提交服务器的token：" + token);
            json.put("firebase_client_id", token);
            // This method always sends activate as 1.
            json.put("activate", 1);
            bodyContent = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request request = Http.post().
                url(baseUrl).
                path("/api/v1/userInfo").
                sign(true, "X-Auth-Token", ConfigLoader.getApiSecret()).
                addHeader("Content-Type", "application/json").
                addParams("app_key", ConfigLoader.getApiKey()).
                addParams("timestamp", String.valueOf(System.currentTimeMillis())).
                addParams("device", device).
                content(bodyContent).
                build();

        final AsyncCall call = new AsyncCall(request, new HttpCallback() {
            @Override
            public void onComplete(Response response) {
                if (response.getCode() == 200) {
                    Logger.i("向服务器提交用户信息成功");
                    // Stores FirebaseSdk.getToken() as read at response time, not the token
                    // argument that was sent. If that value is null, neither the token nor
                    // commitUserinfoTime is written.
                    if (FirebaseSdk.getToken() != null) {
                        PreferencesHelper.getInstance(FirebaseSdk.context).putString("token", FirebaseSdk.getToken());
                        PreferencesHelper.getInstance(FirebaseSdk.context).putLong("commitUserinfoTime", System.currentTimeMillis());
                    }
                } else {
                    // Non-200 codes and transport errors are only logged. No preference changes,
                    // so commitUserinfoTime keeps its previous value.
                    Logger.e("请求网络返回状态码：" + response.getCode());
                }
            }

            @Override
            public void onError(Exception e) {
                Logger.e(e + "");
            }
        });
        HttpClient.getInstance().sendAsyncCall(call);
    }

    /**
     * 统计订阅与退订主题
     *
     * @param topicNames 订阅列表
     * @param type       类型 1:订阅，2:退订
     * @param callback   回调接口
     */
    public static void subscribeTopicStatistics(final String topicNames, final String type, final SubscribeCallback callback) {

        JSONObject json = new JSONObject();
        String bodyContent = "";

        // The same signed request shape as uploadClientToken, with a body of topic names and the
        // type code.
        String device = DeviceInfo.base64(FirebaseSdk.context);
        try {
            json.put("topic_names", topicNames);
            json.put("type", type);
            bodyContent = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request request = Http.post().
                url(baseUrl).
                path("/api/v1/statistics/subscriber/topic").
                sign(true, "X-Auth-Token", ConfigLoader.getApiSecret()).
                addHeader("Content-Type", "application/json").
                addParams("app_key", ConfigLoader.getApiKey()).
                addParams("timestamp", String.valueOf(System.currentTimeMillis())).
                addParams("device", device).
                content(bodyContent).
                build();
        final AsyncCall call = new AsyncCall(request, new HttpCallback() {
            @Override
            public void onComplete(final Response response) {
                Logger.d(response.getBody());
                if (response.getCode() == HttpURLConnection.HTTP_OK) {
                    // A 200 response with a type other than "1" or "2" posts nothing, so the
                    // callback is never called in that case.
                    if (type.equals("1")) {
                        Logger.i("主题：" + topicNames + ",订阅统计成功");
                        // Both type branches post the same success text; only the log line
                        // differs.
                        sHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onSuccess("Statistics are successful");
                                }
                            }
                        });
                    }
                    if (type.equals("2")) {
                        Logger.i("主题：" + topicNames + ",退订统计成功");
                        sHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onSuccess("Statistics are successful");
                                }
                            }
                        });
                    }
                } else {
                    Logger.e("请求网络返回状态码：" + response.getCode());
                    // Any non-200 code reaches onFailure with the code in the exception message,
                    // for example 500.
                    sHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFailure(new Exception("状态码：" + response.getCode()));
                            }
                        }
                    });


                }
            }

            @Override
            public void onError(final Exception e) {
                Logger.e(e + "");

                // Transport failures are forwarded unchanged to onFailure on the main thread.
                sHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFailure(e);
                        }
                    }
                });
            }
        });
        HttpClient.getInstance().sendAsyncCall(call);
    }

    /**
     * 上报push消息到达
     *
     * @param id push消息的统计id
     */
    public static void reportMessageSent(final String id) {

        JSONObject json = new JSONObject();
        String bodyContent = "";

        String device = DeviceInfo.base64(FirebaseSdk.context);
        try {
            json.put("message_id", id);
            bodyContent = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Request request = Http.post().
                url(baseUrl).
                path("/api/v1/statistics/message/send").
                sign(true, "X-Auth-Token", ConfigLoader.getApiSecret()).
                addHeader("Content-Type", "application/json").
                addParams("app_key", ConfigLoader.getApiKey()).
                addParams("timestamp", String.valueOf(System.currentTimeMillis())).
                addParams("device", device).
                content(bodyContent).
                build();
        // No callback is involved: the outcome is only logged.
        final AsyncCall call = new AsyncCall(request, new HttpCallback() {
            @Override
            public void onComplete(Response response) {
                if (response.getCode() == 200) {
                    Logger.i("消息id：" + id + "向服务端统计到达成功");
                } else {
                    Logger.e("请求网络返回状态码：" + response.getCode());
                }
            }

            @Override
            public void onError(Exception e) {
                Logger.e(e + "");

            }
        });
        HttpClient.getInstance().sendAsyncCall(call);
    }

    /**
     * 上报push消息点击
     * @param id push消息id
     */
    public static void reportMessageClick(final String id) {

        JSONObject json = new JSONObject();
        String bodyContent = "";

        String device = DeviceInfo.base64(FirebaseSdk.context);
        try {
            json.put("message_id", id);
            bodyContent = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.e(e + "");
        }
        Request request = Http.post().
                url(baseUrl).
                path("/api/v1/statistics/message/click").
                sign(true, "X-Auth-Token", ConfigLoader.getApiSecret()).
                addHeader("Content-Type", "application/json").
                addParams("app_key", ConfigLoader.getApiKey()).
                addParams("timestamp", String.valueOf(System.currentTimeMillis())).
                addParams("device", device).
                content(bodyContent).
                build();
        // Same body and handling as reportMessageSent, but posted to the click path.
        final AsyncCall call = new AsyncCall(request, new HttpCallback() {
            @Override
            public void onComplete(Response response) {
                if (response.getCode() == 200) {
                    Logger.i("消息id：" + id + ",向服务端统计点击成功");
                } else {
                    Logger.e("请求网络返回状态码：" + response.getCode());
                }
            }

            @Override
            public void onError(Exception e) {
                Logger.e(e + "");
            }
        });
        HttpClient.getInstance().sendAsyncCall(call);
    }

    /**
     * 拉取topic接口
     * @param callback 回调
     */
    public static void fetchTopics(final SettingsCallback callback) {
        // Created per call, filled on the HTTP thread, and read afterwards in the posted Runnable,
        // so separate fetches never share a list.
        final List<TopicBean> topics = new ArrayList<>();
        String device = DeviceInfo.base64(FirebaseSdk.context);

        // A GET with no body or Content-Type header, but with the same signed query params.
        Request request = Http.get().
                url(baseUrl).
                path("/api/v1/statistics/topics").
                sign(true, "X-Auth-Token", ConfigLoader.getApiSecret()).
                addParams("app_key", ConfigLoader.getApiKey()).
                addParams("timestamp", String.valueOf(System.currentTimeMillis())).
                addParams("device", device).
                build();
        final AsyncCall call = new AsyncCall(request, new HttpCallback() {
            @Override
            public void onComplete(final Response response) {
                if (response.getCode() == HttpURLConnection.HTTP_OK) {
                    // A 200 response with an empty body is reported as a failure.
                    if (TextUtils.isEmpty(response.getBody())) {
                        Logger.i("自定义主题内容为空");
                        sHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) {
                                    callback.onFailure(new Exception("后台主题为空"));
                                }
                            }
                        });
                    } else {
                        try {
                            Logger.d("内容：" + response.getBody());
                            // The body must be a JSON array of objects. A non-object element makes
                            // getJSONObject throw, and the whole fetch fails even if earlier
                            // topics were already parsed.
                            JSONArray array = new JSONArray(response.getBody());
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                // optInt and optString fill in 0 and "" for missing fields, so a
                                // topic without topicName is still added, with an empty name.
                                int id = jsonObject.optInt("id");
                                String topicName = jsonObject.optString("topicName");
                                int productId = jsonObject.optInt("productId");

                                TopicBean topicBean = new TopicBean();
                                topicBean.setId(id);
                                topicBean.setTopicName(topicName);
                                topicBean.setProductId(productId);
                                topics.add(topicBean);
                            }
                            sHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        // A 200 response with "[]" still reaches onFailure.
                                        if (topics.size() > 0) {
                                            callback.onSuccess(topics);
                                        } else {
                                            callback.onFailure(new Exception("后台主题为空"));
                                        }
                                    }
                                }
                            });
                        } catch (final JSONException e) {
                            e.printStackTrace();
                            Logger.e(e + "");
                            sHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null) {
                                        callback.onFailure(e);
                                    }
                                }
                            });
                        }
                    }
                } else {
                    Logger.e("请求网络返回状态码：" + response.getCode());
                    sHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFailure(new Exception("状态码：" + response.getCode()));
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(final Exception e) {
                Logger.d(e + "");
                sHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onFailure(e);
                        }
                    }
                });
            }
        });
        HttpClient.getInstance().sendAsyncCall(call);
    }
}
