/*
 * An immutable bundle of four request values (sid, channel, item size and client id) passed
 * together. It only holds them and performs no checks on them.
 */
package com.evrotia.goweather.theme.bean;

public class ThemeRequestParams {
    private final long mSid;
    private final int mChannel;
    private final int mItemSize;
    private final int mClientId;

    public ThemeRequestParams(long sid, int channel, int itemSize, int clientId) {
        mSid = sid;
        mChannel = channel;
        mItemSize = itemSize;
        mClientId = clientId;
    }

    public long getSid() {
        return mSid;
    }

    public int getChannel() {
        return mChannel;
    }

    public int getItemSize() {
        return mItemSize;
    }

    public int getClientId() {
        return mClientId;
    }
}
