/*
 * A text button that animates between two looks. Collapsed, it shows only an icon at its right
 * edge. Expanded, it shows a background that fills the view and the label. One 300 ms animator
 * moves mFraction from 0 to 1 in both directions; the expanding flag decides whether onDraw uses
 * that fraction directly or inverted. The starting values, mFraction 1 and expanding false, give
 * fraction 0, which is the collapsed look. expand and collapse return false when the button is
 * already in the requested state.
 */
package com.evrotia.goweather.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.sytadex.go.weatherapp.weatherwidget.lite.R;

public class ExpandableButton extends LocalizedTextView {

    private int mViewWidth;
    private int mViewHeight;

    private Drawable iconDrawable;
    private Drawable backgroundDrawable;

    private Rect drawingRect;

    private int alpha;
    private int iconOffset;
    private int backgroundOffset;

    private float mFraction = 1;
    private ValueAnimator animator;

    private boolean expanded;
    private boolean expanding;

    public ExpandableButton(Context context) {
        super(context);
        init();
    }

    public ExpandableButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        drawingRect = new Rect();

        Resources resources = getResources();
        iconDrawable = resources.getDrawable(R.mipmap.sidebar_edit_city_setting);
        backgroundDrawable = resources.getDrawable(R.mipmap.sidebar_edit_city_done_bg);

        animator = new ValueAnimator();
        animator.setFloatValues(0, 1);
        animator.setDuration(300);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mFraction = animation.getAnimatedFraction();
                invalidate();
            }
        });

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Geometry is recomputed only when the bounds change. The icon is placed flush right and
        // centred vertically, and iconOffset is its left edge.
        if (changed) {
            mViewWidth = right - left;
            mViewHeight = bottom - top;

            int width = iconDrawable.getIntrinsicWidth();
            int height = iconDrawable.getIntrinsicHeight();
            iconOffset = mViewWidth - width;
            top = (mViewHeight - height) / 2;
            iconDrawable.setBounds(iconOffset, top, mViewWidth, top + height);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float fraction;
        if (expanding) {
            fraction = mFraction;
        } else {
            fraction = 1 - mFraction;
        }

        // For example, with a view 200 px wide and an icon 40 px wide, iconOffset is 160. At
        // fraction 0.5 the alpha is 127 and backgroundOffset is 80, so the background covers x
        // 80..200 at half opacity.
        alpha = (int) (255f * fraction);
        backgroundOffset = (int) (iconOffset * (1 - fraction));

        backgroundDrawable.setAlpha(alpha);
        backgroundDrawable.setBounds(backgroundOffset, 0, mViewWidth, mViewHeight);
        backgroundDrawable.draw(canvas);

        int count = canvas.save();

        // Moves the icon left by iconOffset - backgroundOffset, so it stays on the background's
        // left edge. Its alpha is the inverse of the background's, so it fades out as the
        // background fades in.
        canvas.translate(backgroundOffset - iconOffset, 0);
        iconDrawable.setAlpha(255 - alpha);
        iconDrawable.draw(canvas);

        canvas.restoreToCount(count);

        getDrawingRect(drawingRect);
        // The label is drawn into a layer that uses the background's alpha, so the text fades in
        // together with the background. The layer bounds are widened by the padding.
        count = canvas.saveLayerAlpha(
                drawingRect.left - getPaddingLeft(),
                drawingRect.top - getPaddingTop(),
                drawingRect.right + getPaddingRight(),
                drawingRect.bottom + getPaddingBottom(),
                alpha,
                Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                        | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        super.onDraw(canvas);
        canvas.restoreToCount(count);
    }

    public boolean expand() {
        if (expanded) {
            return false;
        }

        // Both flags are set before start, so the first update frame already draws the new
        // direction.
        expanding = true;
        expanded = true;
        animator.start();
        return true;
    }

    public boolean collapse() {
        if (!expanded) {
            return false;
        }

        expanding = false;
        expanded = false;
        animator.start();
        return true;
    }

}
