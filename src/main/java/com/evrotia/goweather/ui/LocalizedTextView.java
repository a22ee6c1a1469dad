package com.evrotia.goweather.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView that keeps the string resource it shows, so the text can be read again in the
 * current language.
 */
public class LocalizedTextView extends TextView {

    private int mTextId;

    public LocalizedTextView(Context context) {
        super(context);
    }

    public LocalizedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LocalizedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLocalizedText(int textId) {
        mTextId = textId;
        setText(getContext().getString(textId));
    }

    public int getLocalizedTextId() {
        return mTextId;
    }
}
