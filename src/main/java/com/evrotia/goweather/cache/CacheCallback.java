/*
 * Receives the progress of one cache operation: begin, data read, completion, cancellation or
 * error, each with the cache, an entry and a caller handle.
 */
package com.evrotia.goweather.cache;

public interface CacheCallback {

    String getKey();

    void onBegin(Cache cache, Object entry, Object callbackHandle);

    void onComplete(Cache cache, Object entry, Object callbackHandle);

    void onCancel(Cache cache, Object entry, Object callbackHandle);

    void onRead(Cache cache, byte[] data, Object entry, Object callbackHandle);

    void onError(Cache cache, Exception e, Object entry, Object callbackHandle);

}
