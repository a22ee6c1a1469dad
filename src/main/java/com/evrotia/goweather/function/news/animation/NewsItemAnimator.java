/*
 * Contract for animating a news row's view holder as it is added or removed, with variants that
 * take a ViewPropertyAnimatorListener for animation callbacks.
 */
package com.evrotia.goweather.function.news.animation;

import android.support.v4.view.ViewPropertyAnimatorListener;
import android.support.v7.widget.RecyclerView;

public interface NewsItemAnimator {

    void animateRemove(RecyclerView.ViewHolder holder);

    void animateRemoveWithListener(RecyclerView.ViewHolder holder, ViewPropertyAnimatorListener listener);

    void animateAdd(RecyclerView.ViewHolder holder);

    void animateAddWithListener(RecyclerView.ViewHolder holder, ViewPropertyAnimatorListener listener);
}
