/*
 * Volley request that parses a JSON object body into an instance of the given class using Gson.
 * Before parsing, an empty or missing body is reported through FirebaseCrash with the URL, status
 * code and headers. The body is then ungzipped when isGzip is true, decoded with the header
 * charset, kept in responseText for BaseRequest to deliver, and handed to Gson. Any exception
 * along the way becomes a ParseError for the error listener.
 */
package com.evrotia.goweather.network;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.firebase.crash.FirebaseCrash;
import com.google.gson.Gson;
import com.evrotia.goweather.exception.NetworkResponseException;
import com.evrotia.goweather.compression.GzipUtil;

import java.util.Map;

/**
 * @描述: json 对象的请求.
 */
class GsonObjectRequest<T> extends BaseRequest<T> {

    /**
     * the class T.
     */
    private Class<T> clazz;

    /**
     * Gson 解析器.
     */
    private Gson gson = new Gson();

    public GsonObjectRequest(int method, String url, Class<T> classType,
            RequestFactory.ResponseListener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        clazz = classType;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            byte[] bytes = response.data;

            /**
             * 响应内容为空时,把地址、状态码和头信息上报到 Firebase.
             */
            if (bytes == null || bytes.length == 0) {
                String value;
                Map<String, String> headers = response.headers;

                if (headers == null || headers.isEmpty()) {
                    value = "";
                } else {
                    // Entries are appended with no separator, so headers A=1 and B=2 give "key= A
                    // and value= 1key= B and value= 2".
                    StringBuilder builder = new StringBuilder();
                    for (String key : headers.keySet()) {
                        builder.append("key= ")
                                .append(key)
                                .append(" and value= ")
                                .append(headers.get(key));
                    }
                    value = builder.toString();
                }
                // The report does not stop parsing: a null body then fails in the String
                // constructor and ends as a ParseError, while an empty body still goes on to Gson.
                FirebaseCrash.report(new NetworkResponseException("parseNetworkResponse, Url: " + getUrl() +
                        " StatusCode: " + response.statusCode + "Header:" + value));
            }

            /**
             * unzip gzip data.
             */
            if (isGzip()) {
                try {
                    // On a decompression failure, bytes keeps the raw data.
                    bytes = GzipUtil.ungzip(response.data);
                } catch (Exception e) {
                    // do nothing...
                }
            }

            responseText = new String(bytes,
                    HttpHeaderParser.parseCharset(response.headers));
            T value = gson.fromJson(responseText, clazz);
            // 填充入Response对象,对于callback的成功回调
            return Response.success(
                    value,
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // 返回错误
            return Response.error(new ParseError(e));
        }
    }
}
