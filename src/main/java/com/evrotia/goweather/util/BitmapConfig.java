package com.evrotia.goweather.util;

import android.content.Context;
import android.graphics.BitmapFactory;

/**
 * How to load a bitmap: explicit decode options, else a target size (the screen's by default).
 */
public class BitmapConfig {
    private BitmapFactory.Options mOptions;
    private int mWidth;
    private int mHeight;

    public BitmapConfig(Context context) {
        mWidth = DisplayUtils.getScreenWidth(context);
        mHeight = DisplayUtils.getScreenHeight(context);
    }

    public BitmapFactory.Options getOptions() {
        return mOptions;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }
}
