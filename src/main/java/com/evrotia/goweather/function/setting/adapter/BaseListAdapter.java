/*
 * Supplies count, item and id from the setting list passed in, which is kept by reference, and
 * uses the position itself as the id. Subclasses provide getView and read the protected items.
 */
package com.evrotia.goweather.function.setting.adapter;

import android.widget.BaseAdapter;

import com.evrotia.goweather.function.setting.bean.SettingItem;

import java.util.ArrayList;

public abstract class BaseListAdapter extends BaseAdapter {

    protected ArrayList<SettingItem> items;

    public BaseListAdapter(ArrayList<SettingItem> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

}
