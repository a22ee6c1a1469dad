/*
 * Draws an icon of three white bars, each a rectangle rotated about the centre of the largest
 * square that fits the padded content area. The middle bar is turned 180 degrees, so it stays
 * horizontal and spans the square's full side. The top and bottom bars are placed mRadius above
 * and below the centre and then rotated to 135 or 225 degrees, so they swing to opposite diagonals
 * around the middle bar. setArrowLeftOrRight swaps those two angles. onLayout caches the geometry
 * that onDraw reads.
 */
package com.evrotia.goweather.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ArrowIcon extends View {

    private float paddingTop;
    private float paddingLeft;
    private float contentWidth;
    private float contentHeight;
    private float halfSize;

    private ArrowAngles angles;

    /**
     * Half the thickness of a bar, because each rectangle spans ±strokeWidth. init scales it by
     * density; for example, at density 2 it becomes 2.1 px and the bars are 4.2 px thick.
     */
    private float strokeWidth = 1.05f;

    private float mRadius;

    private Paint mPaint;
    private RectF mRectF;

    private boolean arrowLeft = false;

    public ArrowIcon(Context context) {
        super(context);
        init(context);
    }

    public ArrowIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ArrowIcon(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        angles = new ArrowAngles();

        mPaint = new Paint(Paint.FAKE_BOLD_TEXT_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(Color.WHITE);

        mRectF = new RectF();

        strokeWidth = strokeWidth
                * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        paddingTop = getPaddingTop();
        paddingLeft = getPaddingLeft();
        contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();

        // mRadius = side·√2/4 and halfSize = side/2. For a 100 px side, mRadius ≈ 35.36 and
        // halfSize is 50, so the middle bar's half-length mRadius·√2 is 50 and it covers the whole
        // side.
        mRadius = Math.min(contentWidth, contentHeight) * (float) Math.sqrt(2) / 4;

        halfSize = Math.min(contentWidth, contentHeight) / 2;

    }

    @Override
    protected void onDraw(Canvas canvas) {

        float cx = halfSize + paddingLeft;
        float cy = halfSize - mRadius + paddingTop;
        // Each bar is drawn between its own save and restore, so one bar's rotation does not carry
        // over to the next.
        canvas.save();
        canvas.rotate(angles.getTop(), halfSize + paddingLeft,
                halfSize + paddingTop);
        // While the fraction is 1 the last term is zero, and the half-length is strokeWidth +
        // mRadius; for a 100 px side with a 2.1 px stroke that is about 37.46. At fraction 0 the
        // bar would grow to mRadius·√2, the middle bar's length. ArrowAngles has no setter for
        // fraction, so it stays at 1.
        float width = strokeWidth
                + mRadius
                + (mRadius * (float) Math.sqrt(2) - mRadius - strokeWidth)
                * (1 - angles.getFraction());
        mRectF.set(cx - width, cy - strokeWidth, cx + width, cy + strokeWidth);
        canvas.drawRect(mRectF, mPaint);
        canvas.restore();

        cx = halfSize + paddingLeft;
        cy = halfSize + paddingTop;
        canvas.save();
        canvas.rotate(angles.getMiddle(), halfSize + paddingLeft,
                halfSize + paddingTop);
        width = mRadius * (float) Math.sqrt(2);
        mRectF.set(cx - width, cy - strokeWidth, cx + width, cy + strokeWidth);
        canvas.drawRect(mRectF, mPaint);
        canvas.restore();

        cx = halfSize + paddingLeft;
        cy = halfSize + mRadius + paddingTop;
        canvas.save();
        canvas.rotate(angles.getBottom(), halfSize + paddingLeft, halfSize
                + paddingTop);
        width = strokeWidth
                + mRadius
                + (mRadius * (float) Math.sqrt(2) - mRadius - strokeWidth)
                * (1 - angles.getFraction());
        mRectF.set(cx - width, cy - strokeWidth, cx + width, cy + strokeWidth);
        canvas.drawRect(mRectF, mPaint);
        canvas.restore();
    }

    /**
     * Stores the direction, swaps the top and bottom angles between 135 and 225, and redraws.
     */
    public void setArrowLeftOrRight(boolean arrowLeft) {
        this.arrowLeft = arrowLeft;
        if (this.arrowLeft) {
            angles.setTop(135);
            angles.setBottom(225);
        } else {
            angles.setTop(225);
            angles.setBottom(135);
        }
        invalidate();
    }

    /**
     * The default top angle of 225 and bottom angle of 135 match setArrowLeftOrRight(false).
     */
    private class ArrowAngles {

        private float top = 135 + 90;

        private float middle = 180;

        private float bottom = 135;

        private float fraction = 1;

        public float getTop() {
            return top;
        }

        public void setTop(float top) {
            this.top = top;
        }

        public float getMiddle() {
            return middle;
        }

        public float getBottom() {
            return bottom;
        }

        public void setBottom(float bottom) {
            this.bottom = bottom;
        }

        public float getFraction() {
            return fraction;
        }
    }

}
