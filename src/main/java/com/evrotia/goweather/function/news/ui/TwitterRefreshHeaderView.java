/*
 * Pull-down refresh header whose label tracks the drag. Below an 80 dp threshold it asks the user
 * to pull, above it to release, and once refreshing it shows the refreshing text. An icon spins
 * from onPrepare until onReset. Views are found in onFinishInflate, so the callbacks assume the
 * layout has been inflated. Each draw pass is timed and logged, and the prepare and release steps
 * are logged for tracing.
 */
package com.evrotia.goweather.function.news.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.AppContext;
import com.evrotia.goweather.util.DisplayUtils;

/**
 * 仿Twitter的新闻页面拖拽刷新的布局
 */
public class TwitterRefreshHeaderView extends SwipeRefreshHeaderLayout {
    private TextView refreshText;
    private ImageView progressImage;
    private Animation rotateAnimation;
    private int triggerDistance = DisplayUtils.dip2px(80);

    public TwitterRefreshHeaderView(Context context) {
        this(context, null);
    }

    public TwitterRefreshHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwitterRefreshHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_forever);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        refreshText = (TextView) findViewById(R.id.tvRefresh);
        progressImage = (ImageView) findViewById(R.id.progressbar_image);
    }

    @Override
    public void onReset() {
        progressImage.clearAnimation();
    }

    @Override
    public void onRefresh() {
        // Changes only the text; onPrepare starts the spinning icon separately.
        refreshText.setText(AppContext.getContext().getString(R.string.pull_to_refresh_refreshing_label));

    }

    @Override
    public void onPrepare() {
        progressImage.startAnimation(rotateAnimation);
        Log.d("TwitterRefreshHeader", "onPrepare()");
    }

    @Override
    public void onStateChanged(int distance, boolean isLoading, boolean firedDistance) {
        if (!isLoading) {
            // A positive distance means pulling down. A distance exactly equal to the threshold
            // matches neither branch, so the previous label stays. For example, with a 160 px
            // threshold, 170 shows release, 150 shows pull, and 160 changes nothing.
            if (distance > triggerDistance) {
                refreshText.setText(AppContext.getContext().getString(R.string.pull_to_refresh_release_label));
            } else if (distance < triggerDistance){
                refreshText.setText(AppContext.getContext().getString(R.string.pull_to_refresh_pull_label));
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        long startTime = System.currentTimeMillis();
        // Times only this view's own drawing through super.draw, in whole milliseconds.
        super.draw(canvas);
        long endTime = System.currentTimeMillis();
        Log.i("xxxx", "duration: " + (endTime - startTime));
    }

    @Override
    public void onRelease() {
        Log.d("TwitterRefreshHeader", "onRelease()");

    }

    @Override
    public void onFinish() {
        // do nothing
    }
}
