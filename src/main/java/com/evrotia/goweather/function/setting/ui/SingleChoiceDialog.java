/*
 * Shows a one-pick list dialog with only a Cancel button. As in the multi-choice dialog,
 * getCustomView inflates and binds the views, and setupView wires the adapter, title and click
 * handling from the ChoiceDialogListener. Picking a row commits at once: the listener gets
 * onItemSelected and then onConfirm, and the dialog closes.
 */
package com.evrotia.goweather.function.setting.ui;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.function.setting.adapter.SingleChoiceAdapter;
import com.evrotia.goweather.ui.godialog.CustomViewDialog;

/**
 * 自定义Dialog，自定义View
 */
public class SingleChoiceDialog extends CustomViewDialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    private View customView;
    private ListView mListView;
    private ChoiceDialogListener listener;
    private SingleChoiceAdapter adapter;
    private TextView titleView3;

    protected SingleChoiceDialog(Activity activity, @NonNull ChoiceDialogListener listener) {
        super(activity);
        this.listener = listener;
        setupView();
    }

    protected View createContentView() {
        LayoutInflater mInflater = (LayoutInflater) mActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return (View) mInflater.inflate(R.layout.setting_single_choice_dialog_layout,
                null);
    }

    @Override
    public View getCustomView() {
        customView = createContentView();
        bindViews();
        return customView;
    }

    private void bindViews() {
        mListView = (ListView) customView.findViewById(R.id.lv_single_choice);
        titleView3 = (TextView) customView.findViewById(R.id.tv_single_dialog_title);
    }

    /**
     * Relies on getCustomView having already bound mListView and titleView3. With the OK button
     * hidden, tapping a row is the only way to confirm.
     */
    private void setupView(){
        adapter = new SingleChoiceAdapter(listener.getChoiceItems());
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
        listener.initListView(mListView);
        titleView3.setText(listener.getDialogTitle());
        setCancelButtonListener(this);
        setOkButtonVisible(false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        listener.onItemSelected(position);
        adapter.notifyDataSetChanged();
        listener.onConfirm();
        dismiss();
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
