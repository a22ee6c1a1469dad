/*
 * Volley request that turns a JSON array body into an ArrayList of the given class using Gson. The
 * body is ungzipped when isGzip is true, decoded with the charset from the response headers, and
 * kept in responseText for BaseRequest to deliver. Each element is then converted on its own. Any
 * exception while parsing becomes a ParseError for the error listener.
 */
package com.evrotia.goweather.network;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.evrotia.goweather.compression.GzipUtil;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * @描述: json 数组对象的请求.
 */
class GsonArrayRequest<T> extends BaseRequest<ArrayList<T>> {

    /**
     * the class T.
     */
    private Class<T> clazz;

    /**
     * Gson 解析器.
     */
    private Gson gson = new Gson();

    public GsonArrayRequest(int method, String url, Class<T> classType,
            RequestFactory.ResponseListener<ArrayList<T>> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        clazz = classType;
    }

    @Override
    protected Response<ArrayList<T>> parseNetworkResponse(NetworkResponse response) {
        try {

            byte[] bytes = response.data;

            /**
             * unzip gzip data.
             */
            if (isGzip()) {
                try {
                    // If decompression throws, bytes still holds the raw response data, so parsing
                    // goes on with the body as received.
                    bytes = GzipUtil.ungzip(response.data);
                } catch (Exception e) {
                    // do nothing..
                }
            }

            responseText = new String(bytes,
                    HttpHeaderParser.parseCharset(response.headers));
            JSONArray jsonArray = new JSONArray(responseText);
            ArrayList<T> list = new ArrayList<>(jsonArray.length());

            // 逐个元素用 Gson 转为 T 对象
            for (int i = 0; i < jsonArray.length(); i++) {
                // getString on an object element yields its JSON text, so for [{"a":1},{"a":2}]
                // Gson is given {"a":1} and then {"a":2}, producing a list of two; an empty array
                // gives an empty list.
                String string = jsonArray.getString(i);
                T object = gson.fromJson(string, clazz);
                list.add(object);
            }
            // 填充入Response对象,对于callback的成功回调
            return Response.success(list,
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // 返回错误
            return Response.error(new ParseError(e));
        }
    }
}
