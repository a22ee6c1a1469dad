/*
 * StringRequest that can ungzip the body before decoding it as text when isGzip is overridden to
 * return true. Unlike the Gson requests, parsing never yields an error: if decoding throws, the
 * raw data is decoded with the platform default charset instead.
 */
package com.evrotia.goweather.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.evrotia.goweather.compression.GzipUtil;

/**
 * @描述: 支持gzip压缩的StringRequest.
 */
class GzipStringRequest extends StringRequest {
    public GzipStringRequest(int method, String url,
            Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            byte[] bytes = response.data;

            /**
             * unzip gzip data.
             */
            if (isGzip()) {
                try {
                    bytes = GzipUtil.ungzip(response.data);
                } catch (Exception e) {
                    // do nothing with exception.
                }
            }

            // parseCharset takes the charset from the Content-Type header and falls back to
            // ISO-8859-1 when none is given.
            parsed = new String(bytes,
                    HttpHeaderParser.parseCharset(response.headers));
        } catch (Exception e) {
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    public boolean isGzip() {
        return false;
    }
}
