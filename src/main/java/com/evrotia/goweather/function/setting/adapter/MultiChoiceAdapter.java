/*
 * Lists setting items as rows of text with a checkbox, taking count, item and id from
 * BaseListAdapter. getView reuses rows through a MultiChoiceHolder kept in the view's tag, and
 * bind copies each item's text and checked flag onto the row.
 */
package com.evrotia.goweather.function.setting.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.AppContext;
import com.evrotia.goweather.function.setting.bean.SettingItem;

import java.util.ArrayList;

public class MultiChoiceAdapter extends BaseListAdapter {

    private LayoutInflater mInflater = LayoutInflater.from(AppContext.getContext());

    public MultiChoiceAdapter(ArrayList<SettingItem> items) {
        super(items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MultiChoiceHolder holder;
        if (convertView == null) {
            holder = new MultiChoiceHolder();
            convertView = holder.itemView;
            convertView.setTag(holder);
        } else {
            holder = (MultiChoiceHolder) convertView.getTag();
        }
        holder.bind(position);
        return convertView;
    }

    /**
     * Each holder inflates its own row when it is created, so a holder and its view stay paired.
     * bind sets both the text and the check state on every call, so a recycled row never shows the
     * previous item's state.
     */
    public class MultiChoiceHolder {

        View itemView;
        TextView textView;
        CheckBox checkBox;

        private MultiChoiceHolder() {
            itemView = mInflater.inflate(R.layout.setting_multi_choice_list_item, null);
            textView = (TextView) itemView.findViewById(R.id.tv_list_item_text);
            checkBox = (CheckBox) itemView.findViewById(R.id.cbx_list_item_check);
        }

        private SettingItem item;

        public void bind(int position) {
            item = items.get(position);
            textView.setText(item.mText);
            checkBox.setChecked(item.checked);
        }
    }

}
