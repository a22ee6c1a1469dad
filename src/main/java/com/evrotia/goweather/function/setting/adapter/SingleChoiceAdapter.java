/*
 * Lists setting items as rows of text with a radio button, taking count, item and id from
 * BaseListAdapter. Rows are reused: a SingleChoiceHolder created with its own inflated row is
 * stored in the row's tag and rebound to each position.
 */
package com.evrotia.goweather.function.setting.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.AppContext;
import com.evrotia.goweather.function.setting.bean.SettingItem;

import java.util.ArrayList;

public class SingleChoiceAdapter extends BaseListAdapter {

    private LayoutInflater mInflater = LayoutInflater.from(AppContext.getContext());

    public SingleChoiceAdapter(ArrayList<SettingItem> items) {
        super(items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SingleChoiceHolder holder;
        if (convertView == null) {
            holder = new SingleChoiceHolder();
            convertView = holder.itemView;
            convertView.setTag(holder);
        } else {
            holder = (SingleChoiceHolder) convertView.getTag();
        }
        holder.bind(position);
        return convertView;
    }

    /**
     * bind copies the text and the checked flag from the item at the position on every call. Which
     * button appears checked therefore depends only on the items' flags; this adapter only reads
     * them and never changes them.
     */
    public class SingleChoiceHolder {
        View itemView;
        TextView textView;
        RadioButton radioButton;
        private SettingItem item;

        private SingleChoiceHolder() {
            itemView = mInflater.inflate(R.layout.setting_single_choice_list_item, null);
            textView = (TextView) itemView.findViewById(R.id.tv_list_item_text);
            radioButton = (RadioButton) itemView.findViewById(R.id.rb_list_item_check);
        }

        private void bind(int position) {
            item = items.get(position);
            textView.setText(item.mText);
            radioButton.setChecked(item.checked);
        }
    }

}
