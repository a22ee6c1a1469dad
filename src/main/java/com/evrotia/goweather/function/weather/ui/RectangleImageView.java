/*
 * Draws one rounded white bar whose height is a fraction of a maximum height, standing on the
 * bottom of the content area, with a text value drawn just above its top. onMeasure asks for room
 * for the full-height bar plus the text, and onLayout fixes the bar's horizontal bounds, its
 * bottom and the text x. onDraw recomputes the bar top and the text baseline from faction on every
 * frame. setFaction and setRectMaxHeight schedule a redraw, while setValue only stores the text.
 */
package com.evrotia.goweather.function.weather.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.evrotia.goweather.util.DisplayUtils;

public class RectangleImageView extends View {

    private int mHeight;
    private int mWidth;
    private int mPaddingRight;
    private int mPaddingLeft;
    private int mPaddingBottom;
    private int mPaddingTop;
    private String mValue;

    public static final int defaultRectMaxHeight = DisplayUtils.dip2px(90);
    private int rectWidth;   // 矩形的宽度
    private int rectMaxHeight; // 矩形可绘制的最大高度
    private int rectTop;  // 矩形的距离顶部的距离
    private GradientDrawable rectDrawable;
    private float faction;
    private Paint textPaint;
    private int textX;
    private int textY;
    private int textMargin;
    private Rect mRect;
    private int lastMeasuredWidth = 0;
    private int lastMeasuredHeight = 0;

    public RectangleImageView(Context context) {
        super(context);
        init();
    }

    public RectangleImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mHeight = DisplayUtils.dip2px(lastMeasuredWidth);
        mWidth = DisplayUtils.dip2px(lastMeasuredWidth);
        // Bar width, the gap between text baseline and bar top, and the corner radius are fixed in
        // dp here, and no setter changes them.
        rectWidth = DisplayUtils.dip2px(9);
        rectMaxHeight = defaultRectMaxHeight;
        textMargin = DisplayUtils.dip2px(8);
        rectDrawable = new GradientDrawable();
        rectDrawable.setColor(Color.WHITE);
        rectDrawable.setCornerRadius(DisplayUtils.dip2px(3));
        // Until the setters are called, faction 1 draws a full-height bar and the label reads
        // 100%.
        faction = 1;
        mValue = "100%";
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(DisplayUtils.dip2px(10));
        textPaint.setColor(Color.WHITE);
        mRect = new Rect();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The desired size fits the bar at its max height plus the text above it, and the padding.
        final int textWidth = (int) Math.ceil(textPaint.measureText(mValue));
        // The text width is counted on both sides of the bar. Example: rectWidth 27, text width 60
        // and no padding give a desired width of 27 + 2 * 60 = 147.
        final int desiredWidth = rectWidth + 2 * textWidth + getPaddingLeft() + getPaddingRight();
        final int desiredHeight = rectMaxHeight + textMargin + (int) Math.ceil(-textPaint.ascent())
                + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(DisplayUtils.resolveMeasureSize(widthMeasureSpec,
                desiredWidth
        ),
                DisplayUtils.resolveMeasureSize(heightMeasureSpec,
                        desiredHeight
                ));
        lastMeasuredHeight = getMeasuredHeight();
        lastMeasuredWidth = getMeasuredWidth();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mPaddingLeft = getPaddingLeft();
        mPaddingRight = getPaddingRight();
        mPaddingTop = getPaddingTop();
        mPaddingBottom = getPaddingBottom();
        mWidth = getWidth() - mPaddingLeft - mPaddingRight;
        mHeight = getHeight() - mPaddingTop - mPaddingBottom;
        // Centres the bar horizontally in the content box and puts its bottom on the content
        // bottom. The top taken from rectTop here is replaced in onDraw, since rectTop depends on
        // faction.
        final int left1 = mPaddingLeft + (mWidth - rectWidth) / 2;
        final int top1 = rectTop;
        final int right1 = (left1 + rectWidth);
        final int bottom1 = (mPaddingTop + mHeight);
        mRect.set(left1, top1, right1, bottom1);
        // The paint keeps its default left alignment, so the text starts 2 dp left of the bar's
        // left edge.
        textX = mPaddingLeft + (mWidth - rectWidth) / 2 - DisplayUtils.dip2px(2);
        textY = rectTop - textMargin;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Example: mPaddingTop 0, mHeight 300, rectMaxHeight 270, faction 0.5 gives
        // rectTop = 300 - 135 = 165, and the text baseline sits textMargin above that.
        rectTop = mPaddingTop + (int) (mHeight - rectMaxHeight * faction);
        // Only the top of mRect changes per draw, so a new faction needs no relayout. Faction 0
        // puts the top on the content bottom, giving a zero-height bar, and values above 1 make
        // the bar taller than rectMaxHeight.
        mRect.top = rectTop;
        textY = rectTop - textMargin;
        // The text is drawn before the bar, so where they overlap the bar covers it.
        canvas.drawText(mValue, textX, textY, textPaint);
        rectDrawable.setBounds(mRect);
        rectDrawable.draw(canvas);
    }

    public void setFaction(float faction) {
        this.faction = faction;
        postInvalidate();
    }

    /**
     * A null text is ignored and the previous value is kept. Nothing here redraws or remeasures,
     * so the new text shows on the next draw and counts toward the desired width on the next
     * measure.
     */
    public void setValue(String text) {
        if (text != null) {
            mValue = text;
        }
    }

    public void setRectMaxHeight(int maxHeight) {
        rectMaxHeight = maxHeight;
        postInvalidate();
    }
}
