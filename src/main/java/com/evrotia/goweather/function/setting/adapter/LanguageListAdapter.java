/*
 * Shows language packages as rows with a name, a radio button and a download or upgrade button,
 * and turns row clicks into download or selection callbacks. The current language is read once, in
 * the constructor. getView compares each record's class name with it to decide the row's state,
 * and onItemClick later reads the button visibility that getView set to choose between download
 * and selection. Clicks do nothing until setListener has been given a callback.
 */
package com.evrotia.goweather.function.setting.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.AppContext;
import com.evrotia.goweather.function.config.ConfigManager;
import com.evrotia.goweather.function.setting.bean.PackageRecord;
import com.evrotia.goweather.function.setting.module.LanguageCallback;
import com.evrotia.goweather.util.NetworkUtils;

import java.util.ArrayList;

/**
 * 语言选择界面Adapter
 */
public class LanguageListAdapter extends BaseAdapter {

    private ArrayList<PackageRecord> items;

    private LayoutInflater mInflater = LayoutInflater.from(AppContext.getContext());

    private String currentLanguage;

    public LanguageListAdapter(ArrayList<PackageRecord> items) {
        this.items = items;

        ConfigManager configManager = ConfigManager.getInstance();
        currentLanguage = configManager.getCurrentLanguage();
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LanguageHolder holder;
        // A new row stores its three views in a LanguageHolder tag; a reused row gets them back
        // from that tag instead of looking them up again.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.settings_language_list_item, null);
            holder = new LanguageHolder();
            holder.mTextView = (TextView) convertView.findViewById(R.id.language_name);
            holder.mRadioButton = (RadioButton) convertView.findViewById(R.id.language_ratiobutton);
            holder.downloadButton = (Button) convertView.findViewById(R.id.language_button);
            convertView.setTag(holder);
        } else {
            holder = (LanguageHolder) convertView.getTag();
        }

        PackageRecord record = items.get(position);

        String tempAppName = record.getAppName();
        String appName;

        // The record named default shows a localized label instead of its raw name.
        if (tempAppName.equals("default")) {
            appName = AppContext.getContext().getString(R.string.lang_name_default);
        } else {
            appName = tempAppName;
        }
        holder.mTextView.setText(appName);

        // There are three states. A record that is not selected shows only a download button. A
        // selected record that is not installed shows only the radio button. A selected and
        // installed record shows an upgrade button, plus a checked radio button only for the
        // current language. Each branch sets the visibility of both controls, so a recycled row
        // keeps nothing from its earlier record.
        if (!record.selected) {
            holder.mRadioButton.setVisibility(View.GONE);
            holder.downloadButton.setVisibility(View.VISIBLE);
            holder.downloadButton.setText(R.string.download);
        } else {
            if (!record.installed) {
                holder.downloadButton.setVisibility(View.GONE);
                holder.mRadioButton.setVisibility(View.VISIBLE);
                if (currentLanguage.equals(record.getClassName())) {
                    holder.mRadioButton.setChecked(true);
                } else {
                    holder.mRadioButton.setChecked(false);
                }
            } else {
                holder.downloadButton.setVisibility(View.VISIBLE);
                holder.downloadButton.setText(R.string.upgrade);
                if (currentLanguage.equals(record.getClassName())) {
                    holder.mRadioButton.setVisibility(View.VISIBLE);
                    holder.mRadioButton.setChecked(true);
                } else {
                    holder.mRadioButton.setVisibility(View.GONE);
                    holder.mRadioButton.setChecked(false);
                }
            }
        }
        return convertView;
    }

    public class LanguageHolder {
        TextView mTextView;
        RadioButton mRadioButton;
        Button downloadButton;
    }

    private LanguageCallback listener;

    public void setListener(LanguageCallback listener) {
        this.listener = listener;
    }

    /**
     * The view must be a row built by getView, because its tag is read as a LanguageHolder. A
     * visible download button means download. For example, a selected, installed record for the
     * current language shows both controls, so a click asks for an upgrade rather than a
     * selection. When the network check fails, the download is silently skipped. A selection is
     * reported only for a language other than the one read at construction.
     */
    public void onItemClick(View view, int position) {
        LanguageHolder holder = (LanguageHolder) view.getTag();
        if (holder.downloadButton.getVisibility() == View.VISIBLE) {
            // 判断网络可用性
            if (NetworkUtils.isNetworkOK(AppContext.getContext())) {
                // 去下载
                if (listener != null) {
                    listener.onDownload(items.get(position));
                }
            }
        } else {
            if (listener != null) {
                PackageRecord record = items.get(position);

                if (!record.getClassName().equals(currentLanguage)) {
                    listener.onLanguageSelected(record.getClassName(), record.getPackageName(), record.getAppName());
                }
            }
        }
    }
}
