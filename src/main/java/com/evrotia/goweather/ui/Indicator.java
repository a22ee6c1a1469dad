/*
 * A horizontal, centred row of ImageView dots for page positions. setIndicatorDrawables must come
 * before init, which builds the dots with the "off" image and then selects the first one. setSpace
 * only changes dots that already exist, so call it after init. setCurSel swaps the images of the
 * old and the new dot.
 */
package com.evrotia.goweather.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A row of page dots; the selected page shows the "on" drawable.
 */
public class Indicator extends LinearLayout {
    /**
     * Drawable resource ids; both stay 0 until setIndicatorDrawables is called.
     */
    private int mOnRes;
    private int mOffRes;
    /**
     * The index of the "on" dot. After init with fewer dots it can point past the last child.
     */
    private int mCurSel;

    public Indicator(Context context) {
        this(context, null);
    }

    public Indicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setIndicatorDrawables(int onRes, int offRes) {
        mOnRes = onRes;
        mOffRes = offRes;
    }

    public void init(int count) {
        removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            dot.setImageResource(mOffRes);
            addView(dot, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        // Has no effect when count is 0, since there is no dot to select.
        setCurSel(0);
    }

    public void setSpace(int px) {
        // Starts at the second dot, so the margin only adds gaps between dots. With 3 dots and px
        // 8, dots 1 and 2 get a left margin of 8.
        for (int i = 1; i < getChildCount(); i++) {
            ((LayoutParams) getChildAt(i).getLayoutParams()).leftMargin = px;
        }
        requestLayout();
    }

    public void setCurSel(int index) {
        // Out-of-range indices are ignored. When the old selection no longer exists, the new dot
        // is switched off and then on, so no stale child is touched.
        if (index < 0 || index >= getChildCount()) {
            return;
        }
        ((ImageView) getChildAt(mCurSel < getChildCount() ? mCurSel : index)).setImageResource(mOffRes);
        ((ImageView) getChildAt(index)).setImageResource(mOnRes);
        mCurSel = index;
    }

    public int getCurSel() {
        return mCurSel;
    }
}
