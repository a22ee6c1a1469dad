/*
 * Shows every item of a ListAdapter in one horizontal LinearLayout inside a scroll view, with no
 * view recycling. A DataSetObserver rebuilds the row whenever the adapter reports a change. Each
 * rebuild also switches between the list and an optional empty view.
 */
package com.evrotia.goweather.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Horizontally scrolling list: one row of the adapter's views, rebuilt when its data changes.
 */
public class HorizontalListView extends HorizontalScrollView {

    private final LinearLayout mRow;
    private ListAdapter mAdapter;
    private View mEmptyView;

    /**
     * Changes and invalidation both lead to a full rebuild.
     */
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fill();
        }

        @Override
        public void onInvalidated() {
            fill();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mRow = new LinearLayout(context);
        mRow.setOrientation(LinearLayout.HORIZONTAL);
        // The row wraps its content, so it can grow wider than this view and be scrolled.
        addView(mRow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregisters from the old adapter so that its later changes no longer rebuild this row.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        fill();
    }

    public ListAdapter getAdapter() {
        return mAdapter;
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        updateEmptyView();
    }

    private void fill() {
        // Every item view is created afresh through getView with a null convert view, because the
        // old children were just removed.
        mRow.removeAllViews();
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        for (int i = 0; i < count; i++) {
            mRow.addView(mAdapter.getView(i, null, mRow));
        }
        updateEmptyView();
    }

    private void updateEmptyView() {
        // A null adapter counts as empty.
        boolean empty = mAdapter == null || mAdapter.isEmpty();
        if (mEmptyView != null) {
            mEmptyView.setVisibility(empty ? VISIBLE : GONE);
        }
        // The list hides itself only when it is empty and an empty view exists to take its place;
        // with no empty view it stays visible even when empty.
        setVisibility(empty && mEmptyView != null ? GONE : VISIBLE);
    }
}
