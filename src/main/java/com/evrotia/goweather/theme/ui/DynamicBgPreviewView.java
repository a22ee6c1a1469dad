/*
 * A LinearLayout holding a ScrollViewGroup of description pages, one page per pair of background
 * type and day/night value. After inflation it finds the scroll group. addDescription inflates a
 * DynamicbgDescriptionView, stores its data and appends it as a new page. The selected index is
 * read and set through the scroll group's current screen.
 */
package com.evrotia.goweather.theme.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.ui.ScrollViewGroup;

public class DynamicBgPreviewView extends LinearLayout {

    private Context mContext = null;
    private LayoutInflater mInflater = null;
    private ScrollViewGroup scrollGroup = null;

    public DynamicBgPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mInflater = LayoutInflater.from(mContext);

        // The layout must contain a ScrollViewGroup with id scrollgroup; every other method
        // dereferences it, so they can only be called after inflation.
        scrollGroup = (ScrollViewGroup) findViewById(R.id.scrollgroup);
        scrollGroup.setTag(false);
    }
    
    public void setCurSelIdx(int idx) {
        scrollGroup.setCurScreen(idx);
    }
    
    public int getCurSelIdx() {
        return scrollGroup.getCurScreen();
    }
    
    public ScrollViewGroup getScrollGroup() {
        return scrollGroup;
    }

    /**
     * 空实现
     * @param sIndex
     */
    public void onScreenChanged(int sIndex) {

    }

    /**
     * 添加一个动态背景描述页
     * @param type 动态背景类型
     * @param dayOrNight 白天或黑夜
     */
    public void addDescription(int type, int dayOrNight) {
        // Inflated with no parent, so the root's layout attributes from the XML are not applied.
        // The layout's root must be a DynamicbgDescriptionView, or the cast fails.
        DynamicbgDescriptionView view = (DynamicbgDescriptionView)mInflater.inflate(
                                                    R.layout.dynamicbg_description, null);
        view.setData(type, dayOrNight);
        scrollGroup.addView(view);
        // Called after every single add, once for each new page.
        scrollGroup.notifyViewsChanged();
    }

}
