/*
 * Wraps one Bitmap, which may be null, and exposes it unchanged.
 */
package com.evrotia.goweather.theme.bean;

import android.graphics.Bitmap;

public class BitmapBean {
    private final Bitmap mBitmap;

    public BitmapBean(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }
}
