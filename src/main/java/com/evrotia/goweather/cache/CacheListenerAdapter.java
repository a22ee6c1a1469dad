/*
 * Gives every callback an empty body, so subclasses override only the events they need; getKey
 * stays abstract and must still be supplied.
 */
package com.evrotia.goweather.cache;

public abstract class CacheListenerAdapter implements CacheCallback {

    @Override
    public void onBegin(Cache cache, Object entry, Object callbackHandle) {
    }

    @Override
    public void onComplete(Cache cache, Object entry, Object callbackHandle) {
    }

    @Override
    public void onCancel(Cache cache, Object entry, Object callbackHandle) {
    }

    @Override
    public void onRead(Cache cache, byte[] bytes, Object entry, Object callbackHandle) {
    }

    @Override
    public void onError(Cache cache, Exception e, Object entry, Object callbackHandle) {
    }
}
