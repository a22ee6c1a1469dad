/*
 * Decorates another RecyclerView adapter: creation, binding, counts, view types, ids, recycling
 * and observer registration all go to the wrapped adapter. After each bind, the bound row is faded
 * from alpha 0 to 1 with the set duration and interpolator. mLastPosition records the last
 * animated position, and in first-only mode it decides whether a bind animates or has its view
 * reset instead.
 */
package com.evrotia.goweather.function.news.animation;

import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

/**
 * Wraps a RecyclerView adapter and fades each row in when it is bound. With firstOnly set, a
 * position fades in only the first time it is shown.
 */
public class AlphaInAnimationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;
    private int mDuration = 300;
    private Interpolator mInterpolator = new LinearInterpolator();
    private boolean mFirstOnly = true;
    /**
     * Starting at -1 makes position 0 animate on its first bind.
     */
    private int mLastPosition = -1;

    /**
     * Accepts an adapter of any holder type, treated as plain ViewHolders through an unchecked
     * assignment.
     */
    @SuppressWarnings("unchecked")
    public AlphaInAnimationAdapter(RecyclerView.Adapter adapter) {
        mAdapter = adapter;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    public void setFirstOnly(boolean firstOnly) {
        mFirstOnly = firstOnly;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The wrapped adapter's own holders are returned as they are, so its bind code receives
        // the types it created.
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The wrapped adapter binds first, then the fade runs on the finished row.
        mAdapter.onBindViewHolder(holder, position);
        View itemView = holder.itemView;
        // In first-only mode only positions past the last animated one fade. Rows 0-5 animate and
        // leave mLastPosition at 5; scrolling back to row 3 gives 3 > 5 false, so row 3 is reset
        // instead.
        if (!mFirstOnly || position > mLastPosition) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(itemView, "alpha", 0f, 1f);
            animator.setDuration(mDuration);
            animator.setInterpolator(mInterpolator);
            animator.start();
            // This is recorded in both modes. When every bind animates, the value is still
            // overwritten with the latest position.
            mLastPosition = position;
        } else {
            // A recycled view may still carry a half-run fade from another position, so it goes to
            // ViewResetter.resetViewState instead of animating.
            ViewResetter.resetViewState(itemView);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        mAdapter.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        return mAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return mAdapter.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return mAdapter.getItemId(position);
    }

    /**
     * Observers go to the wrapped adapter, so its notify calls reach the RecyclerView.
     */
    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        // Registering on both adapters lets the RecyclerView hear notify calls made on the wrapper
        // as well as on the wrapped adapter.
        super.registerAdapterDataObserver(observer);
        mAdapter.registerAdapterDataObserver(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
        // Removal mirrors registration on both adapters, so neither keeps a stale observer.
        mAdapter.unregisterAdapterDataObserver(observer);
    }
}
