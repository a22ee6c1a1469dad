/*
 * Hosts the daily forecast layout and, after its children draw, erases parts of them with
 * nine-patch images through a DST_OUT paint, which gives the popup its shaped outline.
 * setAdVisible shows or hides the ad container, picks the cover image and requests a layout.
 * onLayout then recomputes the cover and mask rectangles from the children's positions, and
 * dispatchDraw draws with them. The dashed divider is never added as a child: it is measured,
 * placed and drawn by hand, and only while the ad is visible.
 */
package com.evrotia.goweather.function.forecast.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;
import com.evrotia.goweather.ui.DashedLineView;
import com.evrotia.goweather.ui.ad.AdLayout;
import com.evrotia.goweather.util.DisplayUtils;

public class ForecastDialogContentView extends LinearLayout {

    private LinearLayout forecastContainer;
    private AdLayout adLayout;
    private View dailyForecastView;
    private Context mContext;
    private Bitmap maskBitmap;
    private boolean adVisible;
    private Bitmap coverBitmap;
    private Rect coverRect;
    private Rect maskRect;
    private Paint mPaint;
    private PorterDuffXfermode xfermode;
    private DashedLineView dividerView;

    public ForecastDialogContentView(Context context) {
        this(context, null);
    }

    public ForecastDialogContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    private void init() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);

        coverBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.forecast_ad_cover);
        maskBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.forecast_ad_mask);
        // inflate with a root and attachToRoot true returns that root, so this field refers to
        // this view itself.
        dailyForecastView = LayoutInflater.from(this.mContext).inflate(R.layout.weather_daily_forecast,this);
        forecastContainer = (LinearLayout) findViewById(R.id.forecast_container);
        adLayout = (AdLayout) findViewById(R.id.day_forecast_ad_container);
        dividerView = new DashedLineView(mContext);
        dividerView.setPaintColor(Color.parseColor("#C7C7C7"));
        // The ad starts hidden; only setAdVisible shows it, which also turns on the mask and
        // divider drawing.
        adLayout.setVisibility(GONE);
        adLayout.setCanScroll(false);
        adLayout.setCanScrollOpen(false);
    }

    public void setAdVisible(boolean show) {
        final int visibility = show ? VISIBLE : GONE;
        adLayout.setVisibility(visibility);
        adVisible = show;
        if (show) {
            // 有广告时，更换蒙版
            coverBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.forecast_content_mask);
        } else {
            coverBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.forecast_ad_cover);
        }
        // A new layout pass reruns updateRects, because the ad container's bottom changes with its
        // visibility.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int width = getMeasuredWidth();
        // The divider spans the measured width less 22dp and is 3dp tall; it is measured here
        // because no parent pass reaches it.
        int widthSpec = MeasureSpec.makeMeasureSpec(width - DisplayUtils.dip2px(22), MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(DisplayUtils.dip2px(3), MeasureSpec.EXACTLY);
        dividerView.measure(widthSpec, heightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateRects();
        final int left = DisplayUtils.dip2px(7);
        final int right = left + dividerView.getMeasuredWidth();
        // The 3dp line starts 1.5dp above the forecast container's bottom, so it sits centred on
        // that edge, 7dp in from the left.
        final int top = forecastContainer.getBottom() - DisplayUtils.dip2px(1.5f);
        final int bottom = top + dividerView.getMeasuredHeight();
        dividerView.layout(left, top, right, bottom);
    }

    public AdLayout getAdLayout() {
        return adLayout;
    }

    private void updateRects() {
        int left = DisplayUtils.dip2px(0);
        // The cover is a fixed 310dp wide and runs from the top down to the forecast container's
        // bottom.
        int right = DisplayUtils.dip2px(310);
        final int bottom = forecastContainer.getBottom();
        Log.i("forecast_debug", "setRect: " + bottom+"right: "+right);
        coverRect = new Rect(left, 0, right, bottom);

        final int adBottom = adLayout.getBottom();
        final int forecastBottom = dailyForecastView.getBottom();
        int maskBottom = 0;

        // An ad bottom of 0 is taken to mean no ad, and the mask then reaches down to this view's
        // own bottom in its parent's coordinates. Otherwise the mask extends by the ad container's
        // bottom: a container bottom of 400 and an ad bottom of 600 give a mask from 400 to 1000.
        if (adBottom == 0) { //无广告
            maskBottom = forecastBottom;
        }

        Log.i("forecast_debug", "left:" +left+" right:"+right+"  top:0"+"  bottom:"+bottom);
        if (adBottom == 0) {
            maskRect = new Rect(left, bottom, right, maskBottom);
        } else {
            maskRect = new Rect(left, bottom, right, bottom + adBottom);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children draw first, so the DST_OUT cover erases their pixels wherever the cover image
        // is opaque.
        super.dispatchDraw(canvas);
        mPaint.setXfermode(xfermode);
        NinePatch mask = new NinePatch(coverBitmap,coverBitmap.getNinePatchChunk(),null);
        mask.draw(canvas, coverRect,mPaint);

        // The xfermode is cleared after each erase so that the shared paint does not keep DST_OUT.
        mPaint.setXfermode(null);
        // With the ad visible, the mask image erases the area below the forecast, and the divider
        // is drawn last so that no erase removes it.
        if (adVisible){
            mPaint.setXfermode(xfermode);
            NinePatch maskBg = new NinePatch(maskBitmap,maskBitmap.getNinePatchChunk(),null);
            maskBg.draw(canvas, maskRect,mPaint);
            mPaint.setXfermode(null);
            //绘制虚线
            drawChild(canvas, dividerView, getDrawingTime());
        }

    }
}
