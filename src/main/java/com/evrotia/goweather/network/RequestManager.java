/*
 * Singleton front end that sends requests through one Volley RequestQueue. init must run before
 * any enqueue call, because the queue is created there. Each request or enqueue method turns a
 * RequestBuilder into a request through RequestFactory and adds it to the queue. String requests
 * go out as POST, and JSON object and array requests as GET. Results and errors come back through
 * RequestCallback together with the RequestBuilder.
 */
package com.evrotia.goweather.network;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.evrotia.goweather.AppContext;

import java.util.Map;

/**
 * @描述: RequestManager.
 * 
 *      利用volley库进行数据的请求.
 */
public class RequestManager {
    private RequestQueue requestQueue;

    private static RequestManager instance;

    private RequestManager() {
    }

    /**
     * 改变volley获取获得请求队列的方式:
     * 
     * 避免每次每次重新new RequestQueue()对象，让RequestQueue()对象和Application绑定.
     */
    public static RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    /**
     * 初始化消息队列RequestQueue.
     */
    public void init() {
        // The queue uses the application context and a HurlStack that passes each URL through
        // HostRewriter before connecting; calling init again replaces the queue.
        requestQueue = Volley.newRequestQueue(AppContext.getContext(), new HurlStack(new HostRewriter()));
    }

    /**
     * T is the parsed result type: a String for string requests, the given class for object
     * requests, and an ArrayList of that class for array requests.
     */
    public interface RequestCallback<T> {

        /**
         * 暴露结果对外(即不需要外界再进行解析)
         * 
         * @param response T对象
         */
        void onSuccess(RequestBuilder request, T response, String responseText);

        /**
         * 暴露错误信息
         *
         * @param error 错误信息
         */
        void onError(RequestBuilder request, Exception error);
    }

    /**
     * 发送一个http String请求.
     *
     * @param url 服务器地址
     * @param map 数据参数(post)
     * @param callback 请求回调对象
     */
    public RequestBuilder requestString(String url, Map<String, String> map,
            final RequestCallback callback) {
        RequestBuilder requestBuilder = new RequestBuilder()
                .setUrl(url)
                .setParams(map);

        // The request is sent as POST, so the map becomes the form-encoded request body.
        enqueueString(requestBuilder, callback);

        // The builder is returned so the caller can recognize it in the callback or use its tag.
        return requestBuilder;
    }

    /**
     * 发送一个http Json Object请求.
     *
     * @param url 服务器地址
     * @param callback 请求回调对象
     */
    public RequestBuilder requestJsonObject(String url, final RequestCallback callback,
            Class<?> clazz) {

        // No params are set, so the GET goes to the URL exactly as given.
        RequestBuilder requestBuilder = new RequestBuilder()
                .setUrl(url);

        enqueueJsonObject(requestBuilder, callback, clazz);

        return requestBuilder;
    }

    /**
     * 发送一个http Json Array请求.
     *
     * @param url 服务器地址
     * @param callback 请求回调对象
     */
    public RequestBuilder requestJsonArray(String url, final RequestCallback callback,
            Class<?> clazz) {

        RequestBuilder requestBuilder = new RequestBuilder()
                .setUrl(url);

        enqueueJsonArray(requestBuilder, callback, clazz);

        return requestBuilder;
    }

    /**
     * 发送一个http String请求.
     *
     * @param callback 请求回调对象
     */
    public void enqueueString(RequestBuilder builder, final RequestCallback callback) {

        // A null builder is rejected here because every request the factory creates reads from it.
        if (builder == null) {
            throw new RuntimeException("httpRequest can not been null!");
        }

        RequestFactory.Builder requestBuilder = RequestFactory.newBuilder();
        requestBuilder.setMethod(Request.Method.POST);
        requestBuilder.setRequest(builder);
        requestBuilder.setListener(callback);

        GzipStringRequest stringRequest = requestBuilder
                .buildStringRequest();

        // Throws a NullPointerException if init has not been called.
        requestQueue.add(stringRequest);
    }

    /**
     * 发送一个http jsonObject请求.
     *
     * @param callback 请求回调对象
     */
    public void enqueueJsonObject(RequestBuilder builder, final RequestCallback callback,
            Class<?> clazz) {

        if (builder == null) {
            throw new RuntimeException("httpRequest can not been null!");
        }

        RequestFactory.Builder requestBuilder = RequestFactory.newBuilder();
        requestBuilder.setMethod(Request.Method.GET);
        requestBuilder.setRequest(builder);
        requestBuilder.setListener(callback);
        // clazz is what Gson parses the body into, here a single object.
        requestBuilder.setClass(clazz);

        GsonObjectRequest<?> jsonRequest = requestBuilder
                .buildJsonObjectRequest();

        requestQueue.add(jsonRequest);
    }

    /**
     * 发送一个http jsonArray请求.
     *
     * @param callback 请求回调对象
     */
    public void enqueueJsonArray(RequestBuilder builder, final RequestCallback callback,
            Class<?> clazz) {

        if (builder == null) {
            throw new RuntimeException("httpRequest can not been null!");
        }

        RequestFactory.Builder requestBuilder = RequestFactory.newBuilder();
        requestBuilder.setMethod(Request.Method.GET);
        requestBuilder.setRequest(builder);
        requestBuilder.setListener(callback);
        requestBuilder.setClass(clazz);

        GsonArrayRequest jsonRequest = requestBuilder
                .buildJsonArrayRequest();

        // Each element of the returned array is parsed into clazz.
        requestQueue.add(jsonRequest);
    }

}
