/*
 * A card title row whose title and "more" views are looked up after inflation. setTitle and
 * setMoreVisible do nothing before onFinishInflate, or when the layout lacks those ids. Hiding
 * "more" uses GONE, so the view takes up no space.
 */
package com.evrotia.goweather.ui;

import android.content.Context;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;

public class CardViewTitle extends LinearLayout {
    private LocalizedTextView titleView;
    private TextView moreView;

    public CardViewTitle(Context context) {
        super(context);
    }

    public CardViewTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardViewTitle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        moreView = (TextView) findViewById(R.id.tv_more);
        titleView = (LocalizedTextView) findViewById(R.id.weather_forecast_tv_pre);
    }

    public void setMoreVisible(boolean visible) {
        if (moreView != null) {
            if (visible) {
                moreView.setVisibility(VISIBLE);
            } else {
                moreView.setVisibility(GONE);
            }
        }
    }

    public void setTitle(@StringRes int res) {
        if (titleView != null) {
            titleView.setLocalizedText(res);
        }
    }

}
