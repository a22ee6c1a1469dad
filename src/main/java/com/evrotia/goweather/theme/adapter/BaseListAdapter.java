/*
 * Base for list adapters that hold their own copy of the data, so later changes to the caller's
 * list do not reach the adapter until updateData is called. Subclasses supply getView and use the
 * shared context and inflater.
 */
package com.evrotia.goweather.theme.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/** A list adapter over a copy of its data. */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected Context mContext;
    protected List<T> mDataList;
    protected LayoutInflater mInflater;

    public BaseListAdapter(Context context, List<T> dataList) {
        mContext = context;
        // A null list becomes an empty one, so getCount starts at 0 rather than failing.
        mDataList = dataList == null ? new ArrayList<T>() : new ArrayList<T>(dataList);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public T getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable across updateData.
        return position;
    }

    public void updateData(List<T> dataList) {
        // The same list object is cleared and refilled, a null argument empties the adapter, and
        // notifyDataSetChanged redraws the attached view.
        mDataList.clear();
        if (dataList != null) {
            mDataList.addAll(dataList);
        }
        notifyDataSetChanged();
    }
}
