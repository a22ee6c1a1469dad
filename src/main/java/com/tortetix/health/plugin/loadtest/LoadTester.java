package com.tortetix.health.plugin.loadtest;

import com.tortetix.http.HttpCallback;
import com.tortetix.http.HttpClient;
import com.tortetix.http.call.AsyncCall;
import com.tortetix.http.request.Request;
import com.tortetix.http.response.Response;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class LoadTester {

    private static HttpClient client = HttpClient.getInstance();

    /**
     * Requests of the current run not yet finished; execute sets it to the config count and each
     * callback decrements it.
     */
    private AtomicInteger mCount = new AtomicInteger(0);

    private List<RequestConfig> configs = new LinkedList<>();

    private List<RequestResult> results = new LinkedList<>();

    public LoadTester addConfig(RequestConfig config){

        if(config != null){
            configs.add(config);
            mCount.addAndGet(1);
        }

        return this;
    }

    /**
     * With no configs no request is sent and the listener is never called.
     */
    public void execute(final ResultListener listener){
        if(configs != null && configs.size()>0){
            mCount.set(configs.size());
            results = new LinkedList<>();
            for (final RequestConfig config : configs){
                Request request = buildRequest(config);

                final RequestResult result = new RequestResult();
                // Added before sending so the list keeps config order whatever order responses
                // arrive in.
                results.add(result);
                result.setUrl(config.getUrl());
                result.setMethod(String.valueOf(config.getMethod()));
                result.setUrl(config.getUrl());
                result.setBodyLength(config.getBodyLength());
                result.setTimeout(config.getTimeout());

                final long startTime = System.currentTimeMillis();

                client.sendAsyncCall(new AsyncCall(request, new HttpCallback() {
                    @Override
                    public void onComplete(Response response) {
                        long responseTime = System.currentTimeMillis() - startTime;
                        result.setResponseTime((int) responseTime);
                        result.setStatus(1);
                        result.setStatusCode(response.getCode());
                        result.setResponseBodySize(response.getBody().length());

                        // The callback that brings the count to 0 delivers the results.
                        if(mCount.decrementAndGet() == 0){
                            listener.onResults(results);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // On error, responseTime, statusCode and responseBodySize stay 0.
                        result.setErrorName(e.getClass().getSimpleName());
                        result.setStatus(0);
                        if(mCount.decrementAndGet() == 0){
                            listener.onResults(results);
                        }
                    }
                }));
            }
        }

    }

    private Request buildRequest(RequestConfig config) {
        String content = buildPayload(config.getBodyLength());
        Request request =new Request.Builder().agent("health-plugin/1.3.2 "+Request.DEFAULT_USER_AGENT).url(config.getUrl()).method(config.getMethod())
                .connecttime(config.getTimeout()).content(content).build();
        return request;
    }

    private String buildPayload(int payloadSize) {
        StringBuilder stringBuilder = new StringBuilder();
        // Filler of KB/2 in 10-char chunks, integer division. Example: 4 KB → 4096/2/10 = 204
        // chunks = 2040 chars; 0 gives an empty body. Values above 2,097,151 overflow the int
        // product.
        int count = (payloadSize * 1024) / 2 / "1234567890".length();
        // KBytes / 2
        for (int i = 0; i < count; i++) {
            stringBuilder.append("1234567890");
        }

        return stringBuilder.toString();
    }




}
