/*
 * Footer shown while pulling up to load more news. It spins an icon between prepare and reset, and
 * switches its label between the pull, release and loading texts as the drag distance changes. The
 * child views are found in onFinishInflate, so the callbacks assume that method has already run.
 */
package com.evrotia.goweather.function.news.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.AppContext;
import com.evrotia.goweather.util.DisplayUtils;

public class ClassicLoadMoreFooterView extends SwipeLoadMoreFooterLayout {
    private TextView loadMoreText;
    private ImageView progressImage;
    private Animation rotateAnimation;
    /**
     * Pull-up distance in pixels, converted from 60 dp, at which the label switches to the release
     * text.
     */
    private int triggerDistance = DisplayUtils.dip2px(60);

    public ClassicLoadMoreFooterView(Context context) {
        this(context, null);
    }

    public ClassicLoadMoreFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassicLoadMoreFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_forever);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        loadMoreText = (TextView) findViewById(R.id.tvLoadMore);
        progressImage = (ImageView) findViewById(R.id.progressbar_image);
    }

    @Override
    public void onReset() {
        progressImage.clearAnimation();
    }

    @Override
    public void onPrepare() {
        progressImage.startAnimation(rotateAnimation);
    }

    @Override
    public void onStateChanged(int distance, boolean isLoading, boolean firedDistance) {
        if (!isLoading) {
            // Pulling up gives a negative distance, so it is negated before the comparison. For
            // example, with a 120 px threshold, -130 shows the release label and -100 shows the
            // pull label. While loading, the label is left alone.
            if (-distance >= triggerDistance) {
                loadMoreText.setText(AppContext.getContext().getString(R.string.pull_to_refresh_release_label));
            } else {
                loadMoreText.setText(AppContext.getContext().getString(R.string.pull_to_refresh_pull_label));
            }
        }
    }

    @Override
    public void onUpdate() {
        loadMoreText.setText(AppContext.getContext().getString(R.string.pull_to_refresh_refreshing_label));
    }

    @Override
    public void onRelease() {
    }

    @Override
    public void onFinish() {
    }
}
