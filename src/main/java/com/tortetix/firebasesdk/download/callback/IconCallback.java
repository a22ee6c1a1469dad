package com.tortetix.firebasesdk.download.callback;

/**
 * icon 下载回调接口
 */
public interface IconCallback {

    /**
     * 下载成功
     * @param code http 返回状态码
     */
    void onSuccess(int code);

    /**
     * http 请求失败
     * @param code http 返回状态码
     */
    void onHttpError(int code);

    /**
     * 异常错误
     */
    void onError(Exception e);
}
