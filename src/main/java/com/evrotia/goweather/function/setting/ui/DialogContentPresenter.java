package com.evrotia.goweather.function.setting.ui;

import android.app.Activity;
import android.widget.ListView;

import com.evrotia.goweather.function.setting.bean.SettingItem;
import com.evrotia.goweather.ui.godialog.CustomViewDialog;

import java.util.ArrayList;

/**
 * Holds the options and the chosen value of a dialog row, and builds the dialog that changes it.
 * A single choice keeps one option's value; a multi choice (option type OPTION_MULTI) keeps a bit
 * per checked position.
 */
public class DialogContentPresenter implements ChoiceDialogListener {

	public static final int OPTION_MULTI = 1;

	private SettingItemDialogView mView;
	private int mEntriesId;
	private int mValuesId;
	private String[] mEntries = new String[0];
	private int[] mValues = new int[0];
	private int mSelectedValue = -1;
	private int mOptionType;
	private ArrayList<SettingItem> mChoiceItems;
	private ValueChangeListener mValueChangeListener;

	DialogContentPresenter(SettingItemDialogView view, int entriesId, int valuesId) {
		mView = view;
		mEntriesId = entriesId;
		mValuesId = valuesId;
		refreshOptions();
	}

	/**
	 * Reads the options again from the resources, so that they follow the current language.
	 */
	public void refreshOptions() {
		if (mEntriesId == 0) {
			return;
		}
		String[] values = mValuesId != 0
				? mView.getResources().getStringArray(mValuesId) : null;
		String[] entries = mView.getResources().getStringArray(mEntriesId);
		int[] intValues = new int[entries.length];
		for (int i = 0; i < entries.length; i++) {
			intValues[i] = values != null ? Integer.parseInt(values[i]) : i;
		}
		setOptions(entries, intValues);
	}

	/**
	 * For rows whose options are known only at run time, such as the cities.
	 */
	public void setOptions(String[] entries, int[] values) {
		mEntries = entries;
		mValues = values;
	}

	public void setOptionType(int type) {
		mOptionType = type;
	}

	public void setSelectedValue(int value) {
		mSelectedValue = value;
	}

	public int getSelectedValue() {
		return mSelectedValue;
	}

	public String getSelectedText() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < mEntries.length; i++) {
			if (isChosen(i, mSelectedValue)) {
				sb.append(sb.length() > 0 ? ", " : "").append(mEntries[i]);
			}
		}
		return sb.toString();
	}

	private boolean isChosen(int position, int value) {
		if (mOptionType == OPTION_MULTI) {
			return value != -1 && (value & (1 << position)) != 0;
		}
		return mValues[position] == value;
	}

	public void setValueChangeListener(ValueChangeListener listener) {
		mValueChangeListener = listener;
	}

	public CustomViewDialog createDialog(Activity activity) {
		if (mOptionType == OPTION_MULTI) {
			return new MultiChoiceDialog(activity, this);
		}
		return new SingleChoiceDialog(activity, this);
	}

	@Override
	public String getDialogTitle() {
		return mView.getTitle().toString();
	}

	/**
	 * A fresh list each time a dialog opens, checked as the current value is.
	 */
	@Override
	public ArrayList<SettingItem> getChoiceItems() {
		mChoiceItems = new ArrayList<SettingItem>();
		for (int i = 0; i < mEntries.length; i++) {
			SettingItem item = new SettingItem();
			item.setText(mEntries[i]);
			item.setExtra(mValues[i]);
			item.setChecked(isChosen(i, mSelectedValue));
			mChoiceItems.add(item);
		}
		return mChoiceItems;
	}

	@Override
	public void initListView(ListView listView) {
		for (int i = 0; i < mChoiceItems.size(); i++) {
			if (mChoiceItems.get(i).getChecked()) {
				listView.setSelection(i);
				break;
			}
		}
	}

	@Override
	public void onItemSelected(int position) {
		if (mOptionType == OPTION_MULTI) {
			SettingItem item = mChoiceItems.get(position);
			item.setChecked(!item.getChecked());
			return;
		}
		for (int i = 0; i < mChoiceItems.size(); i++) {
			mChoiceItems.get(i).setChecked(i == position);
		}
	}

	/**
	 * Takes the checked options as the value; the row's presenter saves it on pause.
	 */
	@Override
	public void onConfirm() {
		int value = mOptionType == OPTION_MULTI ? 0 : mSelectedValue;
		for (int i = 0; i < mChoiceItems.size(); i++) {
			if (mChoiceItems.get(i).getChecked()) {
				value = mOptionType == OPTION_MULTI ? value | (1 << i) : mValues[i];
			}
		}
		if (value != mSelectedValue) {
			mSelectedValue = value;
			if (mValueChangeListener != null) {
				SettingItem chosen = new SettingItem();
				chosen.setText(getSelectedText());
				chosen.setExtra(value);
				mValueChangeListener.onValueChanged(chosen);
			}
		}
	}
}
