/*
 * Wraps a loading layout's loading view and message text, hiding the message at construction so
 * only the loading view shows.
 */
package com.evrotia.goweather.function.map.view;

import android.view.View;
import android.widget.TextView;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;

public class LoadingViewHolder extends BaseViewHolder {

    public View loadingView;
    public TextView mMessageView;

    public LoadingViewHolder(View itemView) {
        super(itemView.getContext(), itemView);
        loadingView = findViewById(R.id.loading_view);
        mMessageView = (TextView) findViewById(R.id.message_text);
        mMessageView.setVisibility(View.GONE);
    }
}
