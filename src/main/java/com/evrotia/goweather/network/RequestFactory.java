/*
 * Builds Volley requests from a RequestBuilder and a RequestManager.RequestCallback. Builder
 * collects the HTTP method, the RequestBuilder, the result class and the callback, and each build
 * method passes them to a static creator. The creator wraps the callback in an error listener and
 * a ResponseListener. It makes an anonymous request subclass that reads params, headers and the
 * gzip flag, and for strings the body, from the RequestBuilder, then copies over the tag and any
 * retry policy. Both listeners route every outcome back to the callback together with the
 * originating RequestBuilder.
 */
package com.evrotia.goweather.network;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

import java.util.Map;

/**
 * @描述: RequestFactory.
 * 
 *      网络请求的所需要素是比较多的,比如发送地址(PathWithName),
 * 
 *      请求方式(Method),请求的数据参数(Post Params),GET的Header等等.
 * 
 * @根据需求完成对http request的对象创建
 */
class RequestFactory {

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Listener for requests built on BaseRequest, which deliver through onRawResponse instead of
     * onResponse so that the callback also gets the response text.
     */
    public interface ResponseListener<T> extends Response.Listener<T> {

        /**
         * 暴露结果对外(即不需要外界再进行解析)
         * 
         * @param response T对象
         */
        void onRawResponse(T response, String responseText);

    }

    /**
     * setRequest must be called before any build method, because the creators read the URL from
     * the RequestBuilder right away; it returns nothing, so it cannot be chained.
     */
    public static class Builder {

        private int method;
        private RequestBuilder request;
        private Class<?> clazz;
        private RequestManager.RequestCallback listener;

        public Builder setMethod(int method) {
            this.method = method;
            return this;
        }

        public void setRequest(RequestBuilder request) {
            this.request = request;
        }

        public Builder setListener(RequestManager.RequestCallback listener) {
            this.listener = listener;
            return this;
        }

        public Builder setClass(Class<?> clazz) {
            this.clazz = clazz;
            return this;
        }

        public GzipStringRequest buildStringRequest() {
            return newStringRequest(method, request, listener);
        }

        public GsonObjectRequest<?> buildJsonObjectRequest() {
            return newJsonObjectRequest(method, request, clazz, listener);
        }

        public GsonArrayRequest buildJsonArrayRequest() {
            return newJsonArrayRequest(method, request, clazz, listener);
        }
    }

    private static GzipStringRequest newStringRequest(int method, final RequestBuilder requestBuilder,
            RequestManager.RequestCallback callback) {
        Response.ErrorListener errorListener = newErrorListener(requestBuilder, callback);
        // GzipStringRequest is a plain StringRequest, so only this listener's onResponse path is
        // used for it.
        ResponseListener stringListener = newResponseListener(requestBuilder, callback);

        // The overrides below read from requestBuilder each time Volley calls them, so they see
        // the builder's values at send time rather than at construction.
        GzipStringRequest request = new GzipStringRequest(method, requestBuilder.getUrl(),
                stringListener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return requestBuilder.getParams();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return requestBuilder.getHeaders();
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                // A non-empty body string is sent as its bytes in the platform default charset;
                // otherwise Volley's default body, built from the params, is used.
                return !TextUtils.isEmpty(requestBuilder.getBody()) ? requestBuilder
                        .getBody().getBytes() : super.getBody();
            }

            @Override
            public boolean isGzip() {
                return requestBuilder.isGzip();
            }
        };

        // The tag is the RequestBuilder's, which by default is the RequestBuilder itself.
        request.setTag(requestBuilder.getTag());

        RetryPolicy retryPolicy = requestBuilder
                .getRetryPolicy();
        // With no policy set, Volley's default retry policy stays in place.
        if (retryPolicy != null) {
            request.setRetryPolicy(retryPolicy);
        }
        return request;
    }

    private static GsonObjectRequest<?> newJsonObjectRequest(int method,
            final RequestBuilder requestBuilder, Class<?> clazz,
            RequestManager.RequestCallback callback) {
        Response.ErrorListener errorListener = newErrorListener(requestBuilder, callback);
        ResponseListener stringListener = newResponseListener(requestBuilder,
                callback);

        // There is no getBody override here, so any body is Volley's default built from getParams.
        GsonObjectRequest request = new GsonObjectRequest(method, requestBuilder.getUrl(),
                clazz, stringListener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return requestBuilder.getParams();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return requestBuilder.getHeaders();
            }

            @Override
            public boolean isGzip() {
                return requestBuilder.isGzip();
            }
        };

        request.setTag(requestBuilder.getTag());

        RetryPolicy retryPolicy = requestBuilder
                .getRetryPolicy();
        if (retryPolicy != null) {
            request.setRetryPolicy(retryPolicy);
        }
        return request;
    }

    private static GsonArrayRequest newJsonArrayRequest(int method,
            final RequestBuilder requestBuilder, Class<?> clazz,
            RequestManager.RequestCallback callback) {
        Response.ErrorListener errorListener = newErrorListener(requestBuilder, callback);
        ResponseListener stringListener = newResponseListener(requestBuilder,
                callback);

        // The wiring matches the object request; here clazz is the type each array element is
        // parsed into.
        GsonArrayRequest request = new GsonArrayRequest(method, requestBuilder.getUrl(),
                clazz, stringListener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                return requestBuilder.getParams();
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return requestBuilder.getHeaders();
            }

            @Override
            public boolean isGzip() {
                return requestBuilder.isGzip();
            }
        };

        request.setTag(requestBuilder.getTag());

        RetryPolicy retryPolicy = requestBuilder
                .getRetryPolicy();
        if (retryPolicy != null) {
            request.setRetryPolicy(retryPolicy);
        }
        return request;
    }

    /**
     * One listener serves both delivery paths. onResponse, used by the string request, passes the
     * result's toString as its text. onRawResponse, used by BaseRequest subclasses, passes the
     * text captured during parsing.
     */
    private static ResponseListener<?> newResponseListener(
            final RequestBuilder requestBuilder,
            final RequestManager.RequestCallback callback) {
        return new ResponseListener<Object>() {
            @Override
            public void onResponse(Object response) {
                // Without a callback, results are dropped.
                if (callback != null) {
                    callback.onSuccess(requestBuilder, response,
                            response != null ? response.toString() : null);
                }
            }

            @Override
            public void onRawResponse(Object response, String responseText) {
                if (callback != null) {
                    callback.onSuccess(requestBuilder, response, responseText);
                }
            }
        };
    }

    /**
     * Volley failures, including ParseError from the Gson requests, reach the callback as onError
     * together with the originating RequestBuilder.
     */
    private static Response.ErrorListener newErrorListener(
            final RequestBuilder requestBuilder,
            final RequestManager.RequestCallback callback) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (callback != null) {
                    callback.onError(requestBuilder, error);
                }
            }
        };
    }

}
