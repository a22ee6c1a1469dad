package com.evrotia.goweather.network;

import com.android.volley.toolbox.HurlStack;

/**
 * Points the app's server hosts at one replacement server (tests and the start command).
 * With no server set, URLs go out unchanged. A rewritten URL keeps the original host as the
 * first path segment: http://host/path?q becomes &lt;server&gt;/host/path?q.
 */
public class HostRewriter implements HurlStack.UrlRewriter {
    private static volatile String sServer;

    public static void setServer(String baseUrl) {
        sServer = baseUrl;
    }

    public static String rewrite(String url) {
        String server = sServer;
        if (server == null || url == null || url.startsWith(server)) {
            return url;
        }
        int scheme = url.indexOf("://");
        return scheme < 0 ? url : server + "/" + url.substring(scheme + 3);
    }

    @Override
    public String rewriteUrl(String originalUrl) {
        return rewrite(originalUrl);
    }
}
