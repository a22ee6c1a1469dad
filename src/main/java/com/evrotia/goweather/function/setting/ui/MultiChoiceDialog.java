/*
 * Shows a list dialog where several entries can be toggled, with both OK and Cancel buttons.
 * getCustomView inflates the layout and binds the views, then setupView fills the title and list
 * from the ChoiceDialogListener and lets the listener adjust the ListView. Each tap is reported to
 * the listener at once through onItemSelected. OK also calls onConfirm, and either button
 * dismisses the dialog.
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
import com.evrotia.goweather.function.setting.adapter.MultiChoiceAdapter;
import com.evrotia.goweather.ui.godialog.CustomViewDialog;

/**
 * 自定义Dialog，自定义View
 */
public class MultiChoiceDialog extends CustomViewDialog implements View.OnClickListener, AdapterView.OnItemClickListener {
    private View customView;
    private TextView titleView2;
    private ListView mListView;
    private ChoiceDialogListener listener;
    private MultiChoiceAdapter adapter;

    protected MultiChoiceDialog(Activity activity,@NonNull ChoiceDialogListener listener) {
        super(activity);
        this.listener = listener;
        setupView();
    }
    @Override
    public View getCustomView() {
        customView = createContentView();
        bindViews();
        return customView;
    }

    private void bindViews() {
        mListView = (ListView) customView.findViewById(R.id.lv_multi_choice);
        titleView2 = (TextView) customView.findViewById(R.id.tv_multi_dialog_title);
    }

    /**
     * Dereferences mListView and titleView2, which only getCustomView assigns, so getCustomView
     * must have run before the constructor reaches this call.
     */
    private void setupView(){
        titleView2.setText(listener.getDialogTitle());
        adapter = new MultiChoiceAdapter(listener.getChoiceItems());
        mListView.setAdapter(adapter);

        mListView.setOnItemClickListener(this);
        listener.initListView(mListView);

        setOkButtonListener(this);
        setCancelButtonListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        listener.onItemSelected(position);
        // Re-binds just the tapped row through the holder kept in its tag, instead of refreshing
        // the whole list.
        MultiChoiceAdapter.MultiChoiceHolder holder = (MultiChoiceAdapter.MultiChoiceHolder) view.getTag();
        holder.bind(position);
    }

    protected View createContentView() {
        LayoutInflater mInflater = (LayoutInflater) mActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return (View) mInflater.inflate(R.layout.setting_multi_choice_dialog_layout,
                null);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_ok_button) {
            listener.onConfirm();
        }
        dismiss();
    }
}
