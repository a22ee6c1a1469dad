/*
 * Base Volley request that hands each parsed result to its listener together with the response
 * text. A subclass's parseNetworkResponse stores that text in responseText, and deliverResponse
 * then passes both to onRawResponse; isGzip returns false unless overridden.
 */
package com.evrotia.goweather.network;

import com.android.volley.Request;
import com.android.volley.Response;

/**
 * @描述: 网络请求的基类.
 * 
 *      对于不同的活动可能请求时机并不相同,网络请求应该自己发起并管理生命周期.
 * 
 *      网络请求也并不应该和activity绑定在一起,要做到:互相不知道对方但相互依赖(依赖接口合约).
 */
public abstract class BaseRequest<T> extends Request<T> {
    protected RequestFactory.ResponseListener<T> listener;
    protected String responseText;

    public BaseRequest(int method, String url, RequestFactory.ResponseListener<T> listener,
            Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onRawResponse(response, responseText);
    }

    public boolean isGzip() {
        return false;
    }
}
