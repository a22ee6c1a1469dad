/*
 * Blurred panel for the location menu. It blurs the activity's main_layout behind itself, or uses
 * a flat dark background when RenderScriptBlur reports no support. It also draws a stretched
 * shadow image that reaches past its own edges.
 */
package com.evrotia.goweather.function.location.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.ui.blur.BlurLayout;
import com.evrotia.goweather.ui.blur.RenderScriptBlur;
import com.evrotia.goweather.util.DisplayUtils;

public class LocationMenuContainer extends BlurLayout {

    private ImageView shadowView;

    public LocationMenuContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Children are not clipped, so the shadow stays visible after onLayout places it outside
        // this view's bounds.
        setClipChildren(false);
        shadowView = new ImageView(context);
        shadowView.setScaleType(ImageView.ScaleType.FIT_XY);
        shadowView.setImageResource(R.drawable.location_menu_bg_shadow);
        shadowView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(shadowView);
        setViewToBlur(getActivityView().findViewById(R.id.main_layout));
        if (!RenderScriptBlur.isSupported()) {
            setBackgroundColor(Color.parseColor("#3c3c3c"));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The shadow extends by the offset on every side. For a 300 by 100 px container with a 24
        // px offset, it spans from (-24, -24) to (324, 124).
        final int offset = DisplayUtils.dip2px(12f);
        shadowView.layout(-offset, -offset, getWidth() + offset, getHeight() + offset);
    }
}
