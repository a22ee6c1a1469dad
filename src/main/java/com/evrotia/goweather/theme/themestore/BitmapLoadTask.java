/*
 * Wraps one theme banner load as a ThemeTask: execute asks the ThemeModel for the banner of the
 * given theme and keeps the result, which getBitmapBean hands out once the task has run. The tag
 * identifies the load, both when tasks are compared for merging and when ThemeStoreAdapter looks
 * for the view to update.
 */
package com.evrotia.goweather.theme.themestore;

import android.content.Context;

import com.evrotia.goweather.theme.bean.BitmapBean;
import com.evrotia.goweather.theme.bean.SupportWidgetBean;
import com.evrotia.goweather.theme.model.ThemeModel;
import com.evrotia.goweather.theme.task.ThemeTask;

/**
 * <br>类描述:图片加载任务.
 */
public class BitmapLoadTask extends ThemeTask {

    private Context mContext;
    /**
     * Null until execute has run.
     */
    private BitmapBean bitmapBean;
    private String mTag;
    private ThemeModel themeModel;
    private SupportWidgetBean themeBean;

    public BitmapLoadTask(Context context, ThemeModel themeModel, SupportWidgetBean themeBean, String tag) {
        mContext = context;
        this.themeModel = themeModel;
        this.themeBean = themeBean;
        mTag = tag;
    }

    public BitmapBean getBitmapBean() {
        return bitmapBean;
    }

    @Override
    protected void execute() {
        bitmapBean = themeModel.loadBannerBitmap(mContext, themeBean);
    }

    @Override
    protected boolean canMerge(ThemeTask mergeTask) {
        // Only another BitmapLoadTask with an equal tag counts as mergeable; ThemeStoreAdapter
        // uses the theme's package name as the tag, so two loads for one theme match.
        boolean mergeble = false;
        if (BitmapLoadTask.class.isInstance(mergeTask)) {
            BitmapLoadTask compareTask = (BitmapLoadTask) mergeTask;
            mergeble = mTag.equals(compareTask.mTag);
        }
        return mergeble;
    }

    public String getTag() {
        return mTag;
    }

}
