/*
 * Shows a retry icon and message for reloading data, and spins the icon while loading.
 * startLoading switches to the loading look only when the network is up. refreshStatus stops the
 * spin and picks one of three idle messages from the network state and the isLoading flag.
 */
package com.evrotia.goweather.function.weather.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.util.NetworkUtils;

public class LinearReLoadView extends FrameLayout {
    private Context mContext;
    private ImageView retryIcon;
    private TextView retryText;
    private boolean isLoading = false;

    public LinearReLoadView(@NonNull Context context) {
        this(context, null);
    }

    public LinearReLoadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    private void initView() {
        final View retry = inflate(mContext, R.layout.reload_coffee_layout, null);
        retryText = (TextView) retry.findViewById(R.id.txt_retry);
        retryIcon = (ImageView) retry.findViewById(R.id.img_retry);
        addView(retry);

        // When offline, the view starts with the network error look; otherwise the layout's own
        // icon and text stay.
        if (!NetworkUtils.isNetworkOK(mContext)) {
            retryIcon.setImageResource(R.mipmap.retry);
            retryText.setText(R.string.prompt_network_error);
        }
    }

    /**
     * Returns whether loading started. It returns false and shows the network error when offline.
     */
    public boolean startLoading() {
        if (!NetworkUtils.isNetworkOK(mContext)) {
            retryIcon.setImageResource(R.mipmap.retry);
            retryText.setText(R.string.prompt_network_error);
            return false;
        } else {
            isLoading = true;
            retryIcon.setImageResource(R.mipmap.refresh);
            retryText.setText(R.string.loading);
            // The icon makes one full turn about its centre each second and repeats until
            // refreshStatus clears the animation.
            RotateAnimation anim = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                    RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            anim.setRepeatCount(Animation.INFINITE);
            anim.setDuration(1000);
            retryIcon.startAnimation(anim);
            return true;
        }
    }

    public void refreshStatus() {
        retryIcon.clearAnimation();
        if (!NetworkUtils.isNetworkOK(mContext)) {
            retryIcon.setImageResource(R.mipmap.retry);
            retryText.setText(R.string.prompt_network_error);
        } else if (isLoading) {
            retryIcon.setImageResource(R.mipmap.retry);
            retryText.setText(R.string.click_later);
        } else {
            retryIcon.setImageResource(R.mipmap.retry);
            retryText.setText(R.string.click_to_retry);
        }
    }
}
