package com.evrotia.goweather.util;

import com.evrotia.goweather.network.HostRewriter;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Blocking download helper (radar tiles). Call it off the main thread.
 */
public class FileUtils3 {

    /**
     * Returns the body of a GET on url, or null on any failure or a non-2xx answer.
     */
    public static byte[] downloadBytes(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(HostRewriter.rewrite(url)).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (conn.getResponseCode() / 100 != 2) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            return out.toByteArray();
        } catch (Exception e) {
            Logger.d("FileUtils3", "downloadBytes failed: " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
