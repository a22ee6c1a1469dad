package com.tortetix.http.call;

import com.evrotia.goweather.network.HostRewriter;
import com.tortetix.http.HttpCallback;
import com.tortetix.http.HttpMethod;
import com.tortetix.http.request.Request;
import com.tortetix.http.response.Response;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Stand-in for the maker's HTTP library: performs one request over HttpURLConnection and hands
 * the answer to its callback. The URL goes through HostRewriter, the one setting that points the
 * app's hosts at the local server.
 */
public class AsyncCall implements Runnable {

    private final Request mRequest;
    private final HttpCallback mCallback;

    public AsyncCall(Request request, HttpCallback callback) {
        mRequest = request;
        mCallback = callback;
    }

    @Override
    public void run() {
        Response response;
        try {
            response = execute();
        } catch (Exception e) {
            mCallback.onError(e);
            return;
        }
        mCallback.onComplete(response);
    }

    private Response execute() throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(HostRewriter.rewrite(mRequest.getUrl())).openConnection();
        try {
            conn.setRequestMethod(mRequest.getMethod().name());
            conn.setConnectTimeout(mRequest.getConnectTimeout());
            conn.setReadTimeout(10 * 1000);
            for (Map.Entry<String, String> header : mRequest.getHeaders().entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            // Only POST and PUT carry a body; HttpURLConnection would turn a GET with one into a POST.
            boolean hasBody = mRequest.getMethod() == HttpMethod.POST || mRequest.getMethod() == HttpMethod.PUT;
            if (hasBody) {
                byte[] body = mRequest.getContent().getBytes("UTF-8");
                conn.setDoOutput(true);
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = conn.getResponseCode();
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            return new Response(code, read(in));
        } finally {
            conn.disconnect();
        }
    }

    private static String read(InputStream in) throws Exception {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
