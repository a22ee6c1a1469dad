/*
 * Draws wind speeds as a line chart of up to ten points, with a direction label, direction icon,
 * week label and date under each, first into an offscreen bitmap and then onto the screen.
 * setDataWithAnim stores the list, updates the max/min range and flags a rebuild, then posts
 * requestLayout. onMeasure then recomputes the size and spacing and calls rebuildChart, which
 * redraws the buffer only when flagged or resized. onDraw copies the buffer, draws the value of
 * the second, highlighted point, and erases everything right of clipRect.left. startAnimation
 * slides that edge across the chart and then starts a bounce of the highlighted value's text,
 * while stopAnimation resets the edge and cancels both animators.
 */
package com.evrotia.goweather.function.weather.ui.chart;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.evrotia.goweather.function.weather.ui.OvershootBounceInterpolator;
import com.evrotia.goweather.util.DisplayUtils;
import com.evrotia.goweather.util.IconUtils;
import com.evrotia.goweather.thread.ThreadExecutorProxy;

import java.util.ArrayList;
import java.util.List;

public class WindLineChart extends View {

    /**
     * All sizes are converted from dp to pixels once, when the class loads.
     */
    private static final int STROKE_SMALL = DisplayUtils.dip2px(2);
    private static final int STROKE_MEDIUM = DisplayUtils.dip2px(3);
    private static final int POINT_RADIUS = DisplayUtils.dip2px(5);
    private static final int VALUE_TEXT_OFFSET = DisplayUtils.dip2px(10);
    private static final float TEXT_SIZE_LARGE = DisplayUtils.dip2px(10);
    private static final int CHART_PADDING = DisplayUtils.dip2px(20);
    private static final int HORIZONTAL_PADDING = DisplayUtils.dip2px(20);
    // 折线区域和风向文字间距
    private static final int DATE_OFFSET = DisplayUtils.dip2px(14);
    // 风向文字和图标间距
    private static final int ICON_OFFSET = DisplayUtils.dip2px(7);
    // 图标和星期间距
    private static final int TEMP_OFFSET = DisplayUtils.dip2px(10);
    // 星期和日期间距
    private static final int LINE_SPACING = DisplayUtils.dip2px(5);
    private Paint mCirclePaint;
    private Paint highlightPaint;
    private Paint linePaint;
    private Paint highlightLinePaint;
    private Paint textPaint;

    private Resources resources;
    private Rect iconSrcRect;
    private Rect iconDstRect;


    private int mWidth; // 图表宽度
    private int mHeight; // 图表高度
    /**
     * Starts with ten placeholder points; setDataWithAnim replaces it with the caller's list
     * itself, so later edits to that list show up on the next rebuild.
     */
    private List<ChartPoint> points = new ArrayList<>();
    private int itemSpacing; // 每个数据点的间距

    private boolean needsRebuild = false; // 是否需要刷新位图和坐标系
    /**
     * Set by rebuildChart from the second point's position, in buffer coordinates; onDraw adds the
     * view padding.
     */
    private int highlightX = 0; // 突出点的x位置
    private int highlightY = 0; // 突出点的y位置

    private float valueOffsetX = 0, valueOffsetY = 0; // 气泡动画偏移
    /**
     * Filled by updateValueRange and read by valueToY; both stay zero until data arrives, which
     * puts every point at the middle of the band.
     */
    private float[] valueRange = new float[2]; // 两个元素，{max, min}


    private ValueAnimator slideAnimator; // 滑动动画
    /**
     * Spans from its left edge to the chart's right edge; onDraw erases this area, so moving left
     * rightward reveals the chart from the left.
     */
    private Rect clipRect; // 用于遮挡的清除区域
    private Bitmap bufferBitmap; // 刷新数据或坐标后的缓冲区
    private Canvas bufferCanvas; // 缓冲区画布
    private Paint clearPaint;
    private Paint verticalLinePaint;
    private Path linePath;
    private Bitmap iconBitmap;
    private Paint bitmapPaint;
    private ValueAnimator bounceAnimator;

    public WindLineChart(Context context) {
        super(context);
        init();
    }

    public WindLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WindLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setStrokeWidth(STROKE_SMALL);
        mCirclePaint.setColor(Color.WHITE);

        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setStrokeWidth(STROKE_SMALL + DisplayUtils.dip2px(2));
        highlightPaint.setColor(Color.WHITE);
        highlightPaint.setAlpha(127);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(STROKE_MEDIUM);
        linePaint.setColor(Color.WHITE);

        highlightLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightLinePaint.setStyle(Paint.Style.STROKE);
        highlightLinePaint.setStrokeWidth(STROKE_MEDIUM + DisplayUtils.dip2px(2));
        highlightLinePaint.setColor(Color.WHITE);
        highlightLinePaint.setAlpha(127);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(TEXT_SIZE_LARGE);

        verticalLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePath = new Path();
        verticalLinePaint.setStyle(Paint.Style.STROKE);
        verticalLinePaint.setStrokeWidth(DisplayUtils.dip2px(1));
        verticalLinePaint.setColor(Color.WHITE);
        verticalLinePaint.setAlpha(50);
        // Dashes of 10 px drawn and 10 px gap, starting at phase 1.
        DashPathEffect pathEffect1 = new DashPathEffect(new float[] {10, 10}, 1);
        verticalLinePaint.setPathEffect(pathEffect1);

        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setDither(true);

        resources = getResources();
        iconSrcRect = new Rect();
        iconDstRect = new Rect();

        // 初始化空的points数据，避免刚开始没数据时连点回执图案占位
        for (int i = 0; i < 10; i++) {
            // With valueRange still {0, 0}, valueToY places all placeholders on the middle of the
            // band.
            points.add(new ChartPoint(0, "-", "-", "-"));
        }
        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clearPaint.setColor(Color.WHITE);
        clearPaint.setStyle(Paint.Style.FILL);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // mWidth and mHeight are still 0 here; onMeasure fills in right and bottom.
        clipRect = new Rect(0, 0, mWidth, mHeight);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        mWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        mHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        // Ten points leave nine gaps: with mWidth 400 and 20 px paddings, spacing is (400 - 40) /
        // 9 = 40, giving x from 20 to 380.
        itemSpacing = (mWidth - HORIZONTAL_PADDING * 2) / 9;
        clipRect.right = mWidth;
        clipRect.bottom = mHeight;
        // Bitmap.createBitmap rejects a zero width or height, so the buffer is only rebuilt for a
        // real size.
        if (mWidth != 0 && mHeight != 0) {
            rebuildChart();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawing into a separate layer lets the CLEAR rectangle below erase only this view's own
        // output, not what lies behind it.
        int saveCount = canvas.saveLayer(0, 0, mWidth, mHeight, null,
                Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                        | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        List<ChartPoint> tmpPoints = points;
        if (tmpPoints == null || tmpPoints.isEmpty()) {
            return;
        }

        // 先绘制缓冲区位图
        if (bufferBitmap != null) {
            canvas.drawBitmap(bufferBitmap, getPaddingLeft(), getPaddingTop(), null);
        }

        // 以下为突出点和气泡动画的绘制
        if (tmpPoints.size() > 1) {
            // The second point's value is drawn here instead of in the buffer so the bounce can
            // animate it; as the text grows it is moved left by valueOffsetY and up by
            // valueOffsetX, so 8 dp of growth moves it 8 dp up and 4.4 dp left.
            canvas.drawText("" + tmpPoints.get(1).getValue(),
                    highlightX - POINT_RADIUS - valueOffsetY + getPaddingLeft(),
                    highlightY - VALUE_TEXT_OFFSET - valueOffsetX + getPaddingTop(), textPaint);
        }

        // While clipRect.left is 0 the whole chart is erased; at mWidth nothing is, so the slide
        // animation reveals the chart.
        canvas.drawRect(clipRect, clearPaint);
        canvas.restoreToCount(saveCount);
    }

    /**
     * Does nothing unless setDataWithAnim set needsRebuild or the size changed. The flag is
     * cleared at the end, so later measure passes at the same size reuse the buffer.
     */
    private void rebuildChart() {
        // sizeChanged needs an existing bitmap, so the first buffer is only created once
        // needsRebuild has been set.
        boolean sizeChanged = bufferBitmap != null
                && (bufferBitmap.getWidth() != mWidth || bufferBitmap.getHeight() != mHeight);
        if (needsRebuild || sizeChanged) {
            if (bufferBitmap == null || sizeChanged) {
                bufferBitmap = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
                bufferCanvas = new Canvas(bufferBitmap);
            }

            if (bufferCanvas == null) {
                bufferCanvas = new Canvas(bufferBitmap);
            }
            // Bottom of the 90 dp plot band; every label row below is placed relative to it.
            int y = DisplayUtils.dip2px(90) + CHART_PADDING;
            // Wipes the old drawing so a rebuild does not draw over the previous points.
            bufferCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            List<ChartPoint> tmpPoints = points;
            if (tmpPoints == null || tmpPoints.isEmpty()) {
                return;
            }
            // Points past the tenth are not drawn.
            for (int i = 0; i < 10 && i < tmpPoints.size(); i++) {
                int x = itemSpacing * i + CHART_PADDING;
                int posy = (int) valueToY(tmpPoints.get(i).getValue());

                // The first point is drawn faint, and so is its line to the next point.
                if (i == 0) {
                    mCirclePaint.setAlpha(40);
                } else {
                    mCirclePaint.setAlpha(255);
                }
                bufferCanvas.drawCircle(x, posy, POINT_RADIUS, mCirclePaint);
                // Point 1 is the highlight: its value text is left out of the buffer and its
                // position saved for onDraw.
                if (i != 1) {
                    textPaint.setTextSize(TEXT_SIZE_LARGE);
                    bufferCanvas.drawText("" + tmpPoints.get(i).getValue(), x - POINT_RADIUS, posy - VALUE_TEXT_OFFSET, textPaint);
                } else {
                    highlightX = x;
                    highlightY = posy;
                }
                // 绘制虚线
                linePath.reset();
                linePath.moveTo(x, posy + POINT_RADIUS);
                // Dashed drop line from the circle's bottom edge down to the bottom of the plot
                // band.
                linePath.lineTo(x, +DisplayUtils.dip2px(90) + CHART_PADDING);
                bufferCanvas.drawPath(linePath, verticalLinePaint);

                // 绘制风向
                textPaint.setTextSize(DisplayUtils.dip2px(12));
                float offset = DisplayUtils.dip2px(10);
                String windDirection = tmpPoints.get(i).getWindDirection();
                // Label rows below the band: direction text at y + DATE_OFFSET + 10 dp, the icon
                // ICON_OFFSET further down, then the week label and date under the icon.
                bufferCanvas.drawText(windDirection, x - POINT_RADIUS, y + DATE_OFFSET + offset, textPaint);

                // 绘制风向图标
                iconBitmap = ((BitmapDrawable) resources.getDrawable(IconUtils.getWindDirectionIcon(tmpPoints.get(i).getWindDirection()))).getBitmap();
                iconSrcRect.set(0, 0, iconBitmap.getWidth(), iconBitmap.getHeight());
                iconDstRect.set(x - POINT_RADIUS, (int) (y + DATE_OFFSET + ICON_OFFSET + offset),
                        x - POINT_RADIUS + iconBitmap.getWidth(), (int) (y + DATE_OFFSET + ICON_OFFSET + offset) + iconBitmap.getHeight());
                bufferCanvas.drawBitmap(iconBitmap, iconSrcRect, iconDstRect, bitmapPaint);

                // 绘制日期
                textPaint.setTextSize(DisplayUtils.dip2px(12));
                float dateOffset = DisplayUtils.dip2px(8);
                int iconY = (int) iconDstRect.top + iconBitmap.getHeight() + TEMP_OFFSET;
                // Labels of the today column start 12 dp left of the point instead of
                // POINT_RADIUS, shifting the longer today text further left.
                int week = POINT_RADIUS;
                if (tmpPoints.get(i).isToday()) {
                    week = DisplayUtils.dip2px(12);
                }
                bufferCanvas.drawText(tmpPoints.get(i).getWeekLabel(), x - week,
                        iconY + dateOffset, textPaint);
                bufferCanvas.drawText(tmpPoints.get(i).getDate(), x - week,
                        iconY + dateOffset + LINE_SPACING + DisplayUtils.dip2px(8), textPaint);


                // textPaint is shared with the value text, so its large size is restored after the
                // 12 dp label text.
                textPaint.setTextSize(TEXT_SIZE_LARGE);

                // The highlight is a filled circle plus a wider translucent ring; the paint's
                // style goes back to STROKE because the next points reuse it.
                if (i == 1) {
                    mCirclePaint.setStyle(Paint.Style.FILL);
                    bufferCanvas.drawCircle(x, posy, POINT_RADIUS, mCirclePaint);
                    bufferCanvas.drawCircle(x, posy, POINT_RADIUS, highlightPaint);
                    mCirclePaint.setStyle(Paint.Style.STROKE);
                }
                // 最后一个点之后不再绘制连接线
                if (i >= tmpPoints.size() - 1) {
                    continue;
                }
                int nextx = (i + 1) * itemSpacing + CHART_PADDING;
                int nexty = (int) valueToY(tmpPoints.get(i + 1).getValue());
                // Shortens the segment by POINT_RADIUS at each end so it runs between circle edges
                // rather than centers.
                int[] offset1 = computeLineOffset(x, posy, nextx, nexty);
                if (i == 0) {
                    linePaint.setAlpha(30);
                }
                bufferCanvas.drawLine(offset1[0] + x, offset1[1] + posy, nextx - offset1[0], nexty
                        - offset1[1], linePaint);
                // Restores full opacity after the faint first segment.
                linePaint.setAlpha(255);
            }
            // An empty list returns before this line, leaving the flag set.
            needsRebuild = false;
        }
    }

    /**
     * Marks the chart for rebuild and posts requestLayout to the view's message queue, so the
     * rebuild happens in the next onMeasure rather than in this call.
     */
    public synchronized void setDataWithAnim(@NonNull List<ChartPoint> data) {
        this.points = data;
        updateValueRange(data);
        needsRebuild = true;
        post(new Runnable() {
            @Override
            public void run() {
                requestLayout();
            }
        });
    }

    /**
     * 更新数值范围，并返回平均值
     * 
     * @param data
     *            图表数据列表
     */
    private float updateValueRange(List<ChartPoint> data) {
        // An empty list leaves both at 0. For values 3, 8, 5 the range becomes {8, 3} and the
        // method returns 5.5.
        float min = 0, max = 0; // 最小值和最大值
        for (int i = 0; i < data.size(); i++) {
            ChartPoint point = data.get(i);
            // 初始化最小值和最大值
            if (i == 0) {
                min = max = point.getValue();
            } else {
                float v = point.getValue();
                if (v > max) {
                    max = v;
                }
                if (v < min) {
                    min = v;
                }
            }
        }
        valueRange[0] = max;
        valueRange[1] = min;
        return (max + min) / 2;
    }

    /**
     * 将值转换为y坐标
     */
    private float valueToY(float value) {
        // A flat range would divide by zero, so all points then sit at the band's middle.
        if (valueRange[0] == valueRange[1]) {
            return DisplayUtils.dip2px(90) / 2 + CHART_PADDING;
        }
        // Max maps to the band top (CHART_PADDING) and min to 90 dp lower; with range {20, 10}, a
        // value of 15 lands 45 dp below the top.
        return DisplayUtils.dip2px(90) / (valueRange[0] - valueRange[1]) * (valueRange[0] - value)
                + CHART_PADDING;
    }

    /**
     * 计算线条偏移量
     */
    private int[] computeLineOffset(int x1, int y1, int x2, int y2) {
        // Scales the segment's direction to POINT_RADIUS: from (0, 0) to (30, 40) the length is
        // 50, so with radius 5 the offsets are (3, 4), truncated to ints.
        int[] result = new int[2];
        double circleRadius = POINT_RADIUS;
        double length = Math.sqrt(Math.pow(x2 - x1, 2) + Math.pow(y2 - y1, 2));
        int xOffSet = (int) (circleRadius * (x2 - x1) / length);
        int yOffSet = (int) (circleRadius * (y2 - y1) / length);

        result[0] = xOffSet;
        result[1] = yOffSet;

        return result;
    }

    /**
     * 从左往右划入，延迟200ms后在异步线程开始动画
     */
    public void startAnimation() {
        ThreadExecutorProxy.runOnAsyncThread(new Runnable() {
            @Override
            public void run() {
                // Runs 500 ms linearly from -20 to mWidth; each step moves clipRect.left and
                // redraws, and the end of the slide starts the bounce.
                slideAnimator = ValueAnimator.ofInt(-20, mWidth);
                slideAnimator.setDuration(500);
                slideAnimator.setInterpolator(new LinearInterpolator());
                slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        clipRect.left = (int) animation.getAnimatedValue();
                        postInvalidate();
                    }
                });
                slideAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        startBounceAnimation();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                slideAnimator.start();
            }
        }, 200);

    }

    public void stopAnimation() {
        // Returning the edge to 0 makes onDraw erase the whole chart until the next slide.
        clipRect.left = 0;
        postInvalidate();
        if (slideAnimator != null) {
            slideAnimator.cancel();
        }
        if (bounceAnimator != null) {
            bounceAnimator.cancel();
        }
    }


    /**
     * 气泡弹动动画
     */
    private void startBounceAnimation() {
        // Text size goes from 10 dp up to 18 dp and back over 1100 ms, timed by
        // OvershootBounceInterpolator.
        bounceAnimator =
                ValueAnimator.ofFloat(TEXT_SIZE_LARGE, TEXT_SIZE_LARGE + DisplayUtils.dip2px(8),
                        TEXT_SIZE_LARGE);
        bounceAnimator.setDuration(1100);
        bounceAnimator.setInterpolator(new OvershootBounceInterpolator());
        bounceAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // textPaint is shared, so this also sets the size onDraw uses for the highlighted
                // value; both offsets track the growth, the second scaled by 0.55.
                textPaint.setTextSize((Float) animation.getAnimatedValue());
                valueOffsetX = (Float) animation.getAnimatedValue() - TEXT_SIZE_LARGE;
                valueOffsetY = (float) (((Float) animation.getAnimatedValue() - TEXT_SIZE_LARGE) * 0.55);
                postInvalidate();
            }
        });
        bounceAnimator.start();
    }
}
