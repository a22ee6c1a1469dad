/*
 * Draws an animated temperature line chart from a list of hourly forecasts. Each hour gets a
 * hollow dot, a degree label and an hour label, and line segments join consecutive dots. Dashed
 * vertical separators split runs of hours that share a weather icon, with that icon centred in
 * each run. setData stores the items and mode, finds the extremes through computeMidValue, and
 * starts an animator that raises mProgress from 0 to items.size(); onDraw draws only the first
 * mProgress points, so the chart reveals itself left to right. toY maps temperatures into an 80dp
 * band below topPadding, while onMeasure sets columnWidth and the measured width according to the
 * mode.
 */
package com.evrotia.goweather.function.weather.ui.chart;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.evrotia.goweather.util.DisplayUtils;
import com.evrotia.goweather.util.IconUtils;

import java.util.List;

/**
 *HourlyLineChart
 *
 * defaultMode:HOURLY_FOUR
 * chart.setData(data, mode);
 * Setting new data while animating cancels the running animation
 *
 */
public class HourlyLineChart extends View{
    /**
     * Pixel sizes are converted from dp or sp once, when the class loads.
     */
    private static final int dotStroke = DisplayUtils.dip2px(2);
    private static final int lineStroke = DisplayUtils.dip2px(3);
    private static final int dotRadius = DisplayUtils.dip2px(5);
    private static final int labelOffset = DisplayUtils.dip2px(16);
    private static final int labelTextSize = DisplayUtils.sp2px(12);
    private static final int sidePadding = DisplayUtils.dip2px(10);
    private static final int iconOffset = DisplayUtils.dip2px(10);
    /**
     * Y of the highest temperature; toY adds it to every point.
     */
    private static final int topPadding= DisplayUtils.dip2px(25); //距离上方的距离
    /**
     * Set in onMeasure; point i sits at x = columnWidth * i + 10dp.
     */
    private int columnWidth;  // width of each hour

    /**
     * Kept by reference from setData; onDraw draws nothing while it is null.
     */
    private List<HourlyForecast> items;
    private Paint mCirclePaint,dotHaloPaint,linePaint,lineHaloPaint,textPaint,dashPaint,iconPaint;
    private static final HourlyMode defaultMode = HourlyMode.HOURLY_FOUR;
    private HourlyMode mode = defaultMode;
    private Path path;
    /**
     * Extremes of the current items, written by computeMidValue; toY scales between them, and
     * onDraw colours dots equal to them.
     */
    private float maxValue,minValue,midValue;
    private Bitmap iconBitmap;
    private Resources resources;
    private Rect iconSrcRect, iconDstRect;

    /**
     * Replaced on every setData call, so listeners from an earlier set never act on new data.
     */
    private AnimatorSet animatorSet = new AnimatorSet();

    /**
     * Count of points drawn so far; the animator raises it to items.size().
     */
    private int mProgress = 0;
    /**
     * Set true in onAnimationStart and false in onAnimationEnd; setData cancels the running set
     * only while it is true.
     */
    boolean animating = false;
    
    public enum HourlyMode {
        /**
         * one hour
         */
        HOURLY_ONE,

        /**
         * four hour
         */
        HOURLY_FOUR
    }

    public HourlyLineChart(Context context) {
        super(context);
        init();
    }

    public HourlyLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HourlyLineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();

    }

    private void init() {
        mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setStrokeWidth(dotStroke);
        mCirclePaint.setColor(Color.WHITE);

        dotHaloPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dotHaloPaint.setStyle(Paint.Style.STROKE);
        // The halo is 2dp wider than the dot stroke at half alpha (127), and is drawn over the
        // filled highlighted dot as a soft ring.
        dotHaloPaint.setStrokeWidth(dotStroke + DisplayUtils.dip2px(2));
        dotHaloPaint.setColor(Color.WHITE);
        dotHaloPaint.setAlpha(127);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(lineStroke);
        linePaint.setColor(Color.WHITE);

        lineHaloPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        lineHaloPaint.setStyle(Paint.Style.STROKE);
        lineHaloPaint.setStrokeWidth(lineStroke + DisplayUtils.dip2px(2));
        lineHaloPaint.setColor(Color.WHITE);
        lineHaloPaint.setAlpha(127);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setStrokeWidth(DisplayUtils.dip2px(0.7f));
        textPaint.setColor(Color.WHITE);
        textPaint.setTypeface(Typeface.SANS_SERIF);
        textPaint.setTextSize(labelTextSize);

        dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        path = new Path();
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(DisplayUtils.dip2px(1));
        dashPaint.setColor(Color.WHITE);
        dashPaint.setAlpha(50);
        // Dashes are 10px on and 10px off, with a phase of 1.
        PathEffect effects = new DashPathEffect(new float[]{10, 10}, 1);
        dashPaint.setPathEffect(effects);

        iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        iconPaint.setFilterBitmap(true); //设置抗锯齿
        iconPaint.setDither(true); //设置抖动
        resources = getResources();
        iconSrcRect = new Rect();
        iconDstRect = new Rect();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = measureSize(widthMeasureSpec);
        mHeight = measureSize(heightMeasureSpec);
        switch (mode){
            case HOURLY_FOUR:
                setMeasuredDimension(mWidth, mHeight);
                // Seven columns share the width left after both side paddings; for example, 720px
                // wide with 30px padding gives (720 - 60) / 7 = 94px.
                columnWidth = (mWidth - 2 * sidePadding) / 7;
                break;
            case HOURLY_ONE:
                // The view is measured 2.6 times wider than the given width with fixed 34dp
                // columns, so 720px becomes 1872px.
                setMeasuredDimension((int)(mWidth * 2.6), mHeight);
                columnWidth = DisplayUtils.dip2px(34);
                break;
        }
    }

    /**
     * Taken from the last onMeasure; mHeight places the dashed lines, icons and hour labels
     * measured from the bottom.
     */
    private int mWidth,mHeight;
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (items == null)
            return;
        // X of the last separator drawn; each icon is centred between it and the next separator.
        int left = iconOffset;
        for (int index = 0; index < mProgress; index ++) {
            // The segment end x below uses sidePadding, and this start x uses iconOffset; both are
            // 10dp, so the points line up.
            int startX = columnWidth * index + iconOffset;
            int startY = (int)(toY(items.get(index).getTemperature()));

            if (index < items.size() - 1) {
                int endX = columnWidth * (index + 1) + sidePadding;
                int endY = (int)(toY(items.get(index + 1).getTemperature()));

                // The segment is shortened by dotRadius at both ends, so it stops at the edge of
                // each hollow dot.
                int[] after = computeOffset(startX, startY, endX, endY);
                // The first segment, and in HOURLY_ONE the second as well, is drawn at alpha 30;
                // alpha goes back to 255 right after, so later segments stay opaque.
                if (index == 0)
                    linePaint.setAlpha(30);

                if (mode == HourlyMode.HOURLY_ONE && index == 1)
                    linePaint.setAlpha(30);

                canvas.drawLine(startX + after[0], startY + after[1], endX - after[0],
                        endY - after[1], linePaint);
                linePaint.setAlpha(255);
            }
            if (index == 0)
                mCirclePaint.setAlpha(40);

            if (mode == HourlyMode.HOURLY_ONE && index == 1) {
                mCirclePaint.setAlpha(40);
            }
            // setColor also overwrites alpha, so the dimmed alpha is saved before the colour
            // change and reapplied after. When every temperature is equal, the min check runs last
            // and the dot ends up yellow.
            int dotAlpha = mCirclePaint.getAlpha();
            if(items.get(index).getTemperature() == maxValue){
                //最高气温粉色
                mCirclePaint.setColor(Color.parseColor("#ff8f8f"));
            }
            if(items.get(index).getTemperature() == minValue){
                //最低气温黄色
                mCirclePaint.setColor(Color.parseColor("#ffd131"));
            }
            mCirclePaint.setAlpha(dotAlpha);
            canvas.drawCircle(startX, startY, dotRadius, mCirclePaint);
            mCirclePaint.setColor(Color.WHITE);
            mCirclePaint.setAlpha(255);

            //气温文字
            canvas.drawText(items.get(index).getTemperature() + "°" , startX - 2 *dotRadius,
                    startY - labelOffset, textPaint);

            // This local shadows the iconOffset constant and holds the left edge of the current
            // icon run.
            int iconOffset = left;
            // A dashed line runs from just under the first dot down to three quarters of the
            // height; for example, a 400px height ends it at y 300.
            if (index == 0) {
                path.reset();
                path.moveTo(startX, startY + dotRadius);
                path.lineTo(startX, mHeight - mHeight / 4);
                canvas.drawPath(path, dashPaint);
            }

            // A separator and icon are drawn where the icon changes between this hour and the
            // next, or at the last point if the run lasts to the end. The icon is 18dp square and
            // centred at (endX - left) / 2 + left; for example, left 30 and endX 218 give a centre
            // of 124.
            if (index < items.size() - 1) { //哪个时间，绘制白色虚线
                if (isSameIcon(items.get(index).getIcon(), items.get(index + 1).getIcon())) {
                    if (index + 1 == items.size() - 1) {
                        int endX = columnWidth * (index + 1) + sidePadding;
                        int endY = (int) toY(items.get(index + 1).getTemperature());
                        path.reset();
                        path.moveTo(endX, endY + dotRadius);
                        path.lineTo(endX, mHeight - mHeight / 4);
                        canvas.drawPath(path, dashPaint);

                        // The drawable for the icon resource must be a BitmapDrawable, or this
                        // cast throws.
                        iconBitmap = ((BitmapDrawable) resources.getDrawable(IconUtils.getWeatherIconRes(items.get(index).getIcon() ,true))).getBitmap();
                        iconSrcRect.set(0, 0, iconBitmap.getWidth(), iconBitmap.getHeight());
                        iconDstRect.set(((endX - iconOffset) / 2) + iconOffset - DisplayUtils.dip2px(9),
                                mHeight - DisplayUtils.dip2px(55),
                                ((endX - iconOffset) / 2 )+ iconOffset + DisplayUtils.dip2px(9),
                                mHeight - DisplayUtils.dip2px(55) + DisplayUtils.dip2px(18));
                        canvas.drawBitmap(iconBitmap,iconSrcRect,iconDstRect,iconPaint);
                    }
                } else {
                    int endX = columnWidth * (index + 1) + sidePadding;
                    int endY = (int) toY(items.get(index + 1).getTemperature());
                    path.reset();
                    path.moveTo(endX, endY + dotRadius);
                    path.lineTo(endX, mHeight - mHeight / 4);
                    canvas.drawPath(path, dashPaint);
                    iconBitmap = ((BitmapDrawable) resources.getDrawable(IconUtils.getWeatherIconRes(items.get(index).getIcon() ,true))).getBitmap();
                    iconSrcRect.set(0, 0, iconBitmap.getWidth(), iconBitmap.getHeight());
                    iconDstRect.set(((endX - iconOffset) / 2) + iconOffset - DisplayUtils.dip2px(9),
                            mHeight - DisplayUtils.dip2px(55),
                            ((endX - iconOffset) / 2 )+ iconOffset + DisplayUtils.dip2px(9),
                            mHeight - DisplayUtils.dip2px(55) + DisplayUtils.dip2px(18));
                    canvas.drawBitmap(iconBitmap,iconSrcRect,iconDstRect,iconPaint);
                    // 下一段图标从这条虚线开始计算位置
                    left = endX;
                }
            }

            //小时："时间"
            textPaint.setTextSize(DisplayUtils.sp2px(12));
            // Hour labels sit 18dp above the bottom edge.
            canvas.drawText(items.get(index).getHour() + "",startX - dotRadius,mHeight - DisplayUtils.dip2px(18),textPaint);
            textPaint.setTextSize(labelTextSize);

            // The highlighted point is index 1 in HOURLY_FOUR and index 2 in HOURLY_ONE. It is
            // drawn filled with a halo, and the style is set back to STROKE for the next dot.
            if (index == 1 && mode == HourlyMode.HOURLY_FOUR) {
                mCirclePaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(startX, startY, dotRadius, mCirclePaint);
                canvas.drawCircle(startX, startY, dotRadius, dotHaloPaint);
                mCirclePaint.setStyle(Paint.Style.STROKE);
            }

            if (index == 2 && mode == HourlyMode.HOURLY_ONE) {
                mCirclePaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(startX, startY, dotRadius, mCirclePaint);
                canvas.drawCircle(startX, startY, dotRadius, dotHaloPaint);
                mCirclePaint.setStyle(Paint.Style.STROKE);
            }
        }
    }

    /**
     * AT_MOST caps the size at 200px, and EXACTLY and UNSPECIFIED keep the spec size as given.
     */
    private int measureSize(int measureSpec){
        int mode = View.MeasureSpec.getMode(measureSpec);
        int size = View.MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case View.MeasureSpec.AT_MOST:
                size = Math.min(200, size);
                break;
            case View.MeasureSpec.EXACTLY:
            case View.MeasureSpec.UNSPECIFIED:
                break;
            default:
                size = 200;
        }
        return size;
    }

    /**
     * The items must not be null, since size() is read directly. An empty list animates 0 to 0,
     * leaves both extremes at 0, and draws no points.
     */
    public void setData(List<HourlyForecast> items, HourlyMode mode) {
        // A running reveal is stopped, and a fresh set is made so the old animators don't run
        // again over the new items.
        if (animating) {
            animatorSet.cancel();
        }
        animatorSet = new AnimatorSet();
        this.items = items;
        this.mode = mode;
        midValue = computeMidValue(items);
        // Steps are spread over 500ms in HOURLY_FOUR and 1000ms in HOURLY_ONE; for example, 8
        // items in HOURLY_FOUR reveal about one point every 62ms.
        ValueAnimator animator = ValueAnimator.ofInt(0, items.size());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (int)animation.getAnimatedValue();
                invalidate();
            }
        });
        long duration = this.mode == HourlyMode.HOURLY_FOUR ? 500 : 1000;
        animatorSet.setDuration(duration).playTogether(animator);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Requesting layout here makes onMeasure recompute columnWidth and the width for
                // the new mode.
                requestLayout();
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // A final redraw shows the last frame at full progress.
                invalidate();
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();

    }

    /**
     * 计算最高、最低气温及其中间值
     */
    private float computeMidValue(List<HourlyForecast> items) {
        // The first item seeds both extremes. For example, temperatures 18, 22 and 15 give max 22,
        // min 15 and a midpoint of 18.5.
        float max = 0;
        float min = 0;
        float mid;
        for (int i = 0; i < items.size(); i++) {
            HourlyForecast item = items.get(i);
            if (i == 0) {
                max = item.getTemperature();
                min = item.getTemperature();
            } else {
                float value = item.getTemperature();
                if (value > max) {
                    max = value;
                }
                if (value < min) {
                    min = value;
                }
            }
        }
        maxValue = max;
        minValue = min;
        mid = (max + min) / 2;
        return mid;
    }

    /**
     * 是否是相同天气图标
     */
    private boolean isSameIcon(int icon1, int icon2) {
        return icon1 == icon2;
    }

    /**
     * 屏幕Y坐标计算
     * @param value 温度数值
     * @return float 折线图y坐标
     */
    private float toY(float value) {
        // k is pixels per degree over an 80dp band, and equal extremes put every point at
        // topPadding. For example, with max 22, min 15 and 240px, k is about 34.3, so 18 maps to
        // 34.3 * 4 + 75, about 212px.
        float k = maxValue == minValue ? 0 : DisplayUtils.dip2px(80) / (maxValue - minValue); //温度差/px = k
        return k * (maxValue - value) + topPadding;
    }

    /**
     * 分割线坐标计算，避免坐标重合
     *      @return int[] beforeCoordinate
     */
    private int[] computeOffset(int startX , int startY , int stopX , int stopY){
        // Returns a vector dotRadius long along the segment, truncated to int; dx 90, dy 0 and
        // radius 15 give (15, 0). A zero-length segment divides by zero, and the NaN casts to 0.
        int[] beforeCoordinate = new int[2];
        double difference = Math.sqrt(Math.pow(stopX - startX ,2) + Math.pow(stopY - startY, 2));
        int x = (int)((stopX - startX ) * dotRadius / difference );
        int y = (int)((stopY - startY ) * dotRadius / difference );
        beforeCoordinate[0] = x;
        beforeCoordinate[1] = y;
        return beforeCoordinate;
    }


}
