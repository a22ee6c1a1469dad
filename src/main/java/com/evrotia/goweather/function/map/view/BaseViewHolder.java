/*
 * Wraps one item view with its context so callers can find child views and show or hide the whole
 * item.
 */
package com.evrotia.goweather.function.map.view;

import android.content.Context;
import android.view.View;

/**
 * Holds a view and the lookups of its children.
 */
public class BaseViewHolder {

    protected Context mContext;
    protected View mItemView;

    public BaseViewHolder(Context context, View itemView) {
        mContext = context;
        mItemView = itemView;
    }

    public View findViewById(int id) {
        // The search covers only this item's own subtree and gives null when no child has the id.
        return mItemView.findViewById(id);
    }

    public void setVisibility(int visibility) {
        mItemView.setVisibility(visibility);
    }
}
