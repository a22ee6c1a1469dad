package com.evrotia.goweather.function.news.animation;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * Item animator for the news lists: added rows fade in and removed rows fade out (the default
 * animator's alpha animations), a little slower than the default.
 */
public class FadeItemAnimator extends DefaultItemAnimator {

    public FadeItemAnimator() {
        setAddDuration(300);
        setRemoveDuration(300);
    }
}
