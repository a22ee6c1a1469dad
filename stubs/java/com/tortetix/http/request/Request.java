package com.tortetix.http.request;

import com.tortetix.http.HttpMethod;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the maker's HTTP library: one request (method, full URL, headers, body, timeout).
 * A signed request carries an HMAC-SHA256 of method, path, query and body, keyed with the
 * secret, in the named header; with an empty secret nothing is signed.
 */
public class Request {

    public static final String DEFAULT_USER_AGENT = System.getProperty("http.agent",
            "Java/" + System.getProperty("java.version"));

    private HttpMethod mMethod;
    private String mUrl;
    private Map<String, String> mHeaders;
    private String mContent;
    private int mConnectTimeout;

    public HttpMethod getMethod() {
        return mMethod;
    }

    public String getUrl() {
        return mUrl;
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    public String getContent() {
        return mContent;
    }

    public int getConnectTimeout() {
        return mConnectTimeout;
    }

    public static class Builder {
        private HttpMethod mMethod = HttpMethod.GET;
        private String mUrl = "";
        private String mPath = "";
        private final Map<String, String> mParams = new LinkedHashMap<>();
        private final Map<String, String> mHeaders = new LinkedHashMap<>();
        private String mContent = "";
        private int mConnectTimeout = 10 * 1000;
        private String mSignHeader;
        private String mSecret;

        public Builder method(HttpMethod method) {
            mMethod = method;
            return this;
        }

        public Builder url(String url) {
            mUrl = url;
            return this;
        }

        public Builder path(String path) {
            mPath = path;
            return this;
        }

        public Builder agent(String agent) {
            mHeaders.put("User-Agent", agent);
            return this;
        }

        public Builder connecttime(int millis) {
            mConnectTimeout = millis;
            return this;
        }

        public Builder addHeader(String name, String value) {
            mHeaders.put(name, value);
            return this;
        }

        /** A query parameter; a null value is sent empty. */
        public Builder addParams(String name, String value) {
            mParams.put(name, value == null ? "" : value);
            return this;
        }

        public Builder content(String content) {
            mContent = content == null ? "" : content;
            return this;
        }

        public Builder sign(boolean sign, String header, String secret) {
            mSignHeader = sign ? header : null;
            mSecret = secret;
            return this;
        }

        public Request build() {
            StringBuilder query = new StringBuilder();
            for (Map.Entry<String, String> e : mParams.entrySet()) {
                query.append(query.length() == 0 ? "" : "&").append(encode(e.getKey())).append('=').append(encode(e.getValue()));
            }
            Request request = new Request();
            request.mMethod = mMethod;
            request.mUrl = mUrl + mPath + (query.length() == 0 ? "" : (mUrl.contains("?") ? "&" : "?") + query);
            request.mHeaders = new LinkedHashMap<>(mHeaders);
            request.mContent = mContent;
            request.mConnectTimeout = mConnectTimeout;
            if (mSignHeader != null && mSecret != null && mSecret.length() > 0) {
                request.mHeaders.put(mSignHeader, hmac(mSecret, mMethod + "\n" + mPath + "\n" + query + "\n" + mContent));
            }
            return request;
        }

        private static String encode(String s) {
            try {
                return URLEncoder.encode(s, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }

        private static String hmac(String secret, String text) {
            try {
                Mac mac = Mac.getInstance("HmacSHA256");
                Charset utf8 = Charset.forName("UTF-8");
                mac.init(new SecretKeySpec(secret.getBytes(utf8), "HmacSHA256"));
                StringBuilder hex = new StringBuilder();
                for (byte b : mac.doFinal(text.getBytes(utf8))) {
                    hex.append(String.format("%02x", b));
                }
                return hex.toString();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
