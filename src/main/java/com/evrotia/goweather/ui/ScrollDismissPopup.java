/*
 * Slides a content view out of sight by animating its vertical scroll, then removes the
 * full-screen overlay that holds it from the activity's decor view. A click on the overlay itself
 * calls dismiss. The showing flag keeps repeat calls from starting a second animation. The dismiss
 * listener is called as soon as the animation starts, before the overlay is removed.
 */
package com.evrotia.goweather.ui;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * 这个popup和PopupWindow互相不继承，只是有些方法上的部分相同。
 */
public class ScrollDismissPopup implements View.OnClickListener {
    private Activity activity;
    private View mContentView;
    private FrameLayout overlayLayout;
    /**
     * True while the popup is on screen; dismiss clears it first, so a second dismiss call does
     * nothing.
     */
    private boolean showing;
    private PopupWindow.OnDismissListener mOnDismissListener; // 响应这个popup的dismiss事件
    private ValueAnimator showAnimator;
    private ValueAnimator dismissAnimator;

    @Override
    public void onClick(View v) {
        if (v.equals(overlayLayout)) {
            dismiss();
        }
    }

    public void dismiss() {
        if (showing) {
            showing = false;

            // Cancels a running show animation so the two animators do not both set the scroll
            // position.
            if (showAnimator != null) {
                showAnimator.cancel();
            }
            // Runs from the current scroll offset to the view's height, for example 0 to 600 px,
            // which moves the whole content past its top edge.
            dismissAnimator = ValueAnimator.ofInt(mContentView.getScrollY(), mContentView.getHeight());
            dismissAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (Integer) animation.getAnimatedValue();
                    mContentView.scrollTo(mContentView.getScrollX(), value);
                }
            });
            dismissAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Skips cleanup if showing became true again while the animation ran;
                    // otherwise the overlay leaves the decor view and the scroll returns to 0 so
                    // the next show starts unshifted.
                    if (!showing) {
                        ViewGroup contentView = ((ViewGroup) (activity.getWindow().getDecorView()));
                        contentView.removeView(overlayLayout);
                        mContentView.scrollTo(mContentView.getScrollX(), 0);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }
            });
            dismissAnimator.setDuration(300);
            dismissAnimator.setInterpolator(new AccelerateInterpolator());
            dismissAnimator.start();
            if (mOnDismissListener != null) {
                mOnDismissListener.onDismiss();
            }
        }
    }
}
