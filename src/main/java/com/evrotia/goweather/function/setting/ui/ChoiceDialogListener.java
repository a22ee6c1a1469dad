package com.evrotia.goweather.function.setting.ui;

import android.widget.ListView;

import com.evrotia.goweather.function.setting.bean.SettingItem;

import java.util.ArrayList;

/**
 * What a single or multi choice dialog asks of the row that opened it.
 */
public interface ChoiceDialogListener {

	String getDialogTitle();

	ArrayList<SettingItem> getChoiceItems();

	void initListView(ListView listView);

	void onItemSelected(int position);

	void onConfirm();

	/**
	 * Told when a confirmed choice changes the row's value.
	 */
	interface ValueChangeListener {
		void onValueChanged(SettingItem item);
	}
}
